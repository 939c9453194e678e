package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the app's content service, which can't be had here. It serves www.catalog.example
 * and www.content-site.example over https on 127.0.0.1:443 (stubs/hosts maps the names, and the
 * JVM trusts stubs/ssl/truststore.p12), computing every answer from stubs/data.json. Each call but
 * a picture must carry the x-altevan-* headers that app.net.SignedHttp sends, signed with the
 * app's placeholder key; anything else gets 403.
 */
public class ContentService {

    private static final byte[] KEY = new byte[16];
    private static final String APP_KEY = "YOUR_APP_KEY";
    private static final int PAGE_SIZE = 2;
    private static final String JSON = "application/json; charset=utf-8";

    /** The service's content, as read from stubs/data.json; a test may change it. */
    public final JSONObject data;
    /** The request forms posted to /api/request. */
    public final List<Map<String, String>> requests = new ArrayList<>();
    private final HttpsServer server;

    /**
     * Started where a Robolectric test or run has begun (its security provider in place).
     */
    public static ContentService start() throws Exception {
        return new ContentService();
    }

    private ContentService() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/data.json")), StandardCharsets.UTF_8));
        char[] password = "changeit".toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/ssl/server.p12")) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(keys, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/pics/") && path.endsWith("=s175")) {
                send(ex, 200, "image/png", Files.readAllBytes(Paths.get("stubs/picture.png")));
                return;
            }
            if (!signed(ex, "https://" + host + ex.getRequestURI())) {
                send(ex, 403, JSON, reply(403, null).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = params(ex.getRequestURI().getRawQuery());
            if (ex.getRequestMethod().equals("POST"))
                params.putAll(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject answer = host.startsWith("www.catalog.example") ? catalog(ex.getRequestMethod(), path, params)
                    : content(path, params);
            int code = answer == null ? 404 : 200;
            send(ex, code, JSON, (answer == null ? reply(404, null) : answer).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            send(ex, 500, JSON, new byte[0]);
        }
    }

    private JSONObject catalog(String method, String path, Map<String, String> params) throws JSONException {
        if (method.equals("POST") && path.equals("/api/request")) {
            synchronized (requests) {
                requests.add(params);
            }
            return reply(200, "received");
        }
        if (path.startsWith("/api/browse/")) {
            String letter = path.substring(12).toLowerCase(Locale.US);
            return reply(200, list(items(o -> o.getString("name").toLowerCase(Locale.US).startsWith(letter),
                    Comparator.comparing(o -> o.optString("name"))), false));
        }
        if (path.startsWith("/api/tags/")) {
            String tag = path.substring(10).toLowerCase(Locale.US);
            return reply(200, list(items(o -> o.getJSONArray("cats").toString().toLowerCase(Locale.US)
                    .contains("\"" + tag + "\""), Comparator.comparing(o -> o.optString("name"))), false));
        }
        if (path.equals("/api/tags")) {
            List<String> tags = new ArrayList<>();
            for (int i = 0; i < data.getJSONArray("tags").length(); i++)
                tags.add(data.getJSONArray("tags").getString(i));
            if ("alpha".equals(params.get("sort")))
                tags.sort(null);
            return reply(200, new JSONArray(tags));
        }
        if (path.equals("/api/search") && params.containsKey("q")) {
            String[] words = params.get("q").toLowerCase(Locale.US).split("\\s+");
            return reply(200, list(items(o -> {
                String keywords = (o.getString("k") + " " + o.getString("name")).toLowerCase(Locale.US);
                for (String word : words)
                    if (!keywords.contains(word))
                        return false;
                return true;
            }, Comparator.comparingInt(o -> o.optString("name").length())), false));
        }
        if (path.equals("/api/popular"))
            return reply(200, list(items(o -> true, Comparator.comparingInt(o -> -o.optInt("views"))), false));
        if (path.equals("/api/new"))
            return reply(200, list(items(o -> true, Comparator.comparingLong(o -> -o.optLong("updated"))), false));
        if (path.equals("/api/random")) {
            List<JSONObject> all = items(o -> true, null);
            return reply(200, item("items", all.get(new Random().nextInt(all.size()))));
        }
        if (path.equals("/api/item")) {
            String type = params.get("type");
            JSONObject record = data.has(String.valueOf(type)) ? find(type, params.get("id")) : null;
            return record == null || !record.getBoolean("active") ? null : reply(200, item(type, record));
        }
        return null;
    }

    private JSONObject content(String path, Map<String, String> params) throws JSONException {
        if (path.equals("/api/search") && "partial".equals(params.get("mode")) && params.containsKey("q")) {
            String prefix = params.get("q").trim().toLowerCase(Locale.US);
            List<JSONObject> found = items(o -> (" " + o.getString("k") + " " + o.getString("name"))
                    .toLowerCase(Locale.US).contains(" " + prefix), Comparator.comparingInt(o -> o.optString("name").length()));
            return reply(200, list(found.subList(0, Math.min(15, found.size())), true));
        }
        if (path.startsWith("/api/sync/") && data.has(path.substring(10)) && params.containsKey("since"))
            return syncPage(path.substring(10), params.get("since"));
        if (path.equals("/api/latest/tags")) {
            JSONObject answer = reply(200, data.getJSONArray("tags"));
            answer.getJSONObject("status").put("lastmod", data.getString("tagsModified"));
            return answer;
        }
        return null;
    }

    /**
     * The records of a table changed after since, oldest change first, PAGE_SIZE a page; valid is
     * the last change on the page, the since of the next page.
     */
    private JSONObject syncPage(String table, String since) throws JSONException {
        List<JSONObject> changed = records(table, o -> o.getString("modified").compareTo(since) > 0,
                Comparator.comparing(o -> o.optString("modified")));
        List<JSONObject> page = changed.subList(0, Math.min(PAGE_SIZE, changed.size()));
        JSONArray content = new JSONArray();
        for (JSONObject record : page) {
            JSONObject entry = new JSONObject(record.toString());
            entry.remove("modified");
            entry.remove("views");
            content.put(record.getBoolean("active") ? entry : new JSONObject().put("id", record.get("id")).put("active", false));
        }
        JSONObject answer = reply(200, content);
        answer.put("hasNext", changed.size() > page.size());
        answer.put("valid", page.isEmpty() ? since : page.get(page.size() - 1).getString("modified"));
        return answer;
    }

    /** One record as the item call answers it; an item fetched counts as viewed. */
    private JSONObject item(String type, JSONObject record) throws JSONException {
        JSONObject item = new JSONObject(record.toString());
        item.put("lastupdated", record.getLong("updated"));
        if (type.equals("items")) {
            item.put("title", record.getString("name"));
            synchronized (data) {
                record.put("views", record.getInt("views") + 1);
            }
        }
        return item;
    }

    private static JSONArray list(List<JSONObject> items, boolean partial) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject item : items) {
            JSONObject row = new JSONObject().put("id", item.getString("id"));
            if (partial)
                row.put("name", item.getString("name")).put("company", item.isNull("company") ? "" : item.getString("company"));
            else
                row.put("title", item.getString("name"));
            list.put(row);
        }
        return list;
    }

    private interface Filter {
        boolean test(JSONObject record) throws JSONException;
    }

    private List<JSONObject> items(Filter filter, Comparator<JSONObject> order) throws JSONException {
        return records("items", o -> o.getBoolean("active") && filter.test(o), order);
    }

    private List<JSONObject> records(String table, Filter filter, Comparator<JSONObject> order) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        synchronized (data) {
            JSONArray all = data.getJSONArray(table);
            for (int i = 0; i < all.length(); i++)
                if (filter.test(all.getJSONObject(i)))
                    found.add(all.getJSONObject(i));
        }
        if (order != null)
            found.sort(order);
        return found;
    }

    private JSONObject find(String table, String id) throws JSONException {
        List<JSONObject> found = records(table, o -> o.getString("id").equals(id), null);
        return found.isEmpty() ? null : found.get(0);
    }

    private static JSONObject reply(int code, Object content) throws JSONException {
        JSONObject answer = new JSONObject().put("status", new JSONObject().put("code", code));
        return content == null ? answer : answer.put("content", content);
    }

    private static boolean signed(HttpExchange ex, String url) {
        String nonce = ex.getRequestHeaders().getFirst("x-altevan-nonce");
        String sign = ex.getRequestHeaders().getFirst("x-altevan-sign");
        if (!"1".equals(ex.getRequestHeaders().getFirst("x-altevan-v"))
                || !APP_KEY.equals(ex.getRequestHeaders().getFirst("x-altevan-pkey")) || nonce == null || sign == null)
            return false;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(KEY, "HmacSHA1"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal((nonce + url).getBytes(StandardCharsets.UTF_8)))
                hex.append(String.format("%02x", b & 0xff));
            return hex.toString().equals(sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> params(String query) {
        Map<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty())
            return params;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return params;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0)
            ex.getResponseBody().write(body);
        ex.close();
    }
}
