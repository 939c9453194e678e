/*
 * Builds HTTP clients and sends signed requests whose replies are parsed as a JSON object.
 * createClient sets connect and read timeouts, turns off redirects and fixes the user agent.
 * fetchJson signs each GET with signRequest before executing it, and signPost signs a prepared
 * POST the same way. signRequest adds version, app key and nonce headers and an HMAC-SHA1
 * signature of nonce plus URL, keyed by the static keyBytes array that every call shares. mixKey
 * may rewrite that array in place first, and the change then carries into every later signature.
 */
package app.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class SignedHttp {

    // HMAC-SHA1 signing key (placeholder value)
    private static byte[] keyBytes = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Sent as given in the x-altevan-pkey header of every signed request.
     */
    public static String appKey = "YOUR_APP_KEY";

    /**
     * Both timeouts are in milliseconds; with redirects off, a 3xx reply reaches fetchJson as a
     * non-200 status and yields null.
     */
    public static HttpClient createClient(int connTimeout, int soTimeout) {
        BasicHttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
        HttpConnectionParams.setSoTimeout(httpParams, soTimeout);
        HttpClientParams.setRedirecting(httpParams, false);
        HttpProtocolParams.setUserAgent(httpParams, "Altevan/1.2.0-B");
        return new DefaultHttpClient(httpParams);
    }

    public static JSONObject fetchJson(HttpClient httpClient, String url) {
        try {
            HttpGet httpGet = new HttpGet(url);
            // The signature covers the nonce plus this exact URL string, so it must be the same
            // string the request targets.
            signRequest(httpGet, url);
            HttpResponse response = httpClient.execute(httpGet);
            // Any status but 200 skips reading the entity and falls through to the final null.
            if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
                String json = EntityUtils.toString(response.getEntity());
                try {
                    // nextValue returns whatever top-level value the body holds; an array or a
                    // bare string fails the cast, and the ClassCastException handler below turns
                    // that into null.
                    return (JSONObject) new JSONTokener(json).nextValue();
                } catch (JSONException ex) {
                    return null;
                }
            }
        }
        catch (IOException ex) {
        }
        catch (ClassCastException ex) {
        }
        // Null covers non-200 replies, I/O errors, malformed JSON and non-object JSON alike, so
        // callers must check for it.
        return null;
    }

    /**
     * The offset cancels out: value + offset equals offset - value only when 2 * value is 0 in int
     * arithmetic, which holds for 0 and Integer.MIN_VALUE whatever keyBytes[3] holds.
     */
    private static boolean isSymmetric(int value) {
        byte offset = keyBytes[3];
        return value + offset == offset - value;
    }

    // Scrambles keyBytes in place by stepping through a small state machine
    private static void mixKey(Integer unused, int value, int base, int shift, int seed, String nonce) {
        keyBytes[1] = 33;
        // Each pass of the loop dispatches on state. The method returns only from the cases for
        // states 4, 56 and 89, and every write to keyBytes stays in place for later signatures.
        int state = seed + 39 + 28;
        int index = base + state;
        int step = 15;
        int acc = 29;
        int pos = 58;

        while (true) {
            switch (state) {
                case 1:
                    keyBytes[3] = (byte) (keyBytes[5] + value);
                    keyBytes[4] = (byte) (keyBytes[2] + 7);
                    keyBytes[3]++;
                    value = keyBytes[pos] + 1;
                    break;
                case 2:
                    state = value + 3;
                    pos = state + 7;
                    break;
                case 3:
                    keyBytes[9] = 120;
                    keyBytes[10] = 70;
                    keyBytes[11] = 80;
                    keyBytes[12] = 76;
                    keyBytes[13] = 89;
                    state -= keyBytes[2];
                    keyBytes[14] = 59;
                    acc = index + 8;
                    break;
                case 4:
                    return;
                case 7:
                    value = index + pos - shift;
                    state++;
                    acc = 999;
                    break;
                case 14:
                    value = acc + 2;
                    state /= 2;
                    if (step == 9) {
                        keyBytes[11] = (byte) (keyBytes[8] - 15);
                        step = 69;
                        acc = 15;
                        break;
                    }
                    if (step == value) {
                        value += 52;
                        step += 23;
                        pos -= keyBytes[0];
                        acc = 9;
                        state = 4;
                    }
                    break;
                case 41:
                    acc = state + 4 + 2;
                    state--;
                    if (isSymmetric(state)) {
                        acc--;
                    }
                    break;
                case 56:
                    acc += pos;
                    pos = state - (step * 2 + 26);
                    state += keyBytes[5];
                    keyBytes[pos] = 69;
                    // isSymmetric(0) is always true, so this case writes keyBytes[pos] and then
                    // returns.
                    if (!isSymmetric(0)) {
                        break;
                    }
                    return;
                case 57:
                    acc += 7;
                    step += 9;
                    state = state - pos + step;
                    keyBytes[7] = (byte) (keyBytes[3] - acc);
                    pos = acc - state + state - 69;
                    acc = pos + state;
                    break;
                case 69:
                    keyBytes[0] = 69;
                    step = 2;
                    state = 9;
                    break;
                case 75:
                    pos = 15 + 7;
                    state = keyBytes[1] + (step + 8);
                    index++;
                    acc = acc - pos + step;
                    break;
                case 89:
                    acc -= step;
                    // Returns when 5 - acc is 0, for example when acc has reached 5 after
                    // subtracting step.
                    if (isSymmetric(5 - acc)) {
                        return;
                    }
                    pos = value - 4;
                    if (isSymmetric(pos - value + 4)) {
                        return;
                    }
                    index--;
                    keyBytes[index] = 21;
                    step = 5;
                    break;
                case 105:
                    seed = shift + index;
                    state = pos - value + 1;
                    // fall through
                case 106: {
                    int sum = shift + value;
                    seed += 92;
                    if (sum + 29 == 2) {
                        pos = sum + 3 - value;
                    } else {
                        pos = 29;
                    }
                    shift = sum - pos;
                    keyBytes[shift + 2] = (byte) (pos - 5 + seed);
                    step -= state;
                    break;
                }
                case 108:
                    state = acc + shift + 1;
                    index = (4 - value) * 2 + 1;
                    value--;
                    break;
                case 192:
                    step--;
                    break;
                default:
                    // Any state without a case lands here. acc 999 (set in the state 7 case) or
                    // value 49 makes state the old value plus 4; otherwise state becomes 45. After
                    // that, value is overwritten with index + shift.
                    if (acc != 999 && 45 != value - 4) {
                        state = 45;
                    } else {
                        value += 4;
                        state = value;
                    }
                    value = index + shift;
                    keyBytes[7] = 92;
                    pos = 7;
                    break;
            }
        }
    }

    private static void signRequest(HttpRequestBase httpMsg, String url) {
        // Headers are set before the nonce is built; setHeader replaces an existing header of the
        // same name, so signing a message twice leaves one of each.
        httpMsg.setHeader("x-altevan-v", "1");
        httpMsg.setHeader("x-altevan-pkey", appKey);
        String temp = "";
        long millis = System.currentTimeMillis();
        int time = (int) millis / 1000;
        int rand = new Random().nextInt();
        // The seconds value and the random int are joined as decimal text, e.g. 1234 and -56 give
        // the nonce "1234-56".
        temp = temp + time + rand;
        // The key is mixed only when its first byte equals 67. The arguments are fixed apart from
        // seed, which comes from keyBytes[4].
        if (keyBytes[0] == 67) {
            mixKey(null, 92, 87, 14, keyBytes[4], temp);
        }
        httpMsg.setHeader("x-altevan-nonce", temp);
        try {
            Mac sha1 = Mac.getInstance("HmacSHA1");
            SecretKeySpec secret = new SecretKeySpec(keyBytes, sha1.getAlgorithm());
            sha1.init(secret);
            // The HMAC input is nonce followed by URL, encoded with the platform default charset
            // by getBytes().
            byte[] digest = sha1.doFinal((temp + url).getBytes());
            temp = "";
            // Each byte becomes two lowercase hex digits, padded when below 0x10 (0x0a gives
            // "0a"), so a 20-byte SHA-1 digest yields 40 characters.
            for (int j = 0, len = digest.length; j < len; j++) {
                int b = digest[j] & 0xFF;
                if (b < 0x10)
                    temp += '0';
                temp += Integer.toHexString(b);
            }
        }
        catch (NoSuchAlgorithmException nsaex) {
            // On failure the exception name is sent in place of the signature, and the request
            // still goes out.
            temp = "NoSuchAlgorithmException";
        }
        catch (InvalidKeyException ikex) {
            temp = "InvalidKeyException";
        }
        httpMsg.setHeader("x-altevan-sign", temp);
    }

    /**
     * Sets the same headers as for a GET; the signature covers nonce plus URL only, not the POST
     * body.
     */
    public static void signPost(HttpPost httpMsg, String url, char encoding) {
        signRequest(httpMsg, url);
    }
}
