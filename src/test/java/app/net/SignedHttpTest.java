/*
 * Checks SignedHttp against the content service. A JSON fetch through a createClient client is
 * answered. A signed POST is accepted, while the same POST with its signature header changed is
 * refused.
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.altevan.app.AppTest;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignedHttpTest extends AppTest {

    private static final String REQUEST = "https://www.catalog.example/api/request";

    private static int post(boolean alter) throws Exception {
        HttpPost post = new HttpPost(REQUEST);
        SignedHttp.signPost(post, REQUEST, 'h');
        String sign = post.getFirstHeader("x-altevan-sign").getValue();
        if (alter)
            post.setHeader("x-altevan-sign", (sign.charAt(0) == '0' ? "1" : "0") + sign.substring(1));
        return SignedHttp.createClient(5000, 5000).execute(post).getStatusLine().getStatusCode();
    }

    @Test
    public void signedCallsAreAnsweredAndAlteredOnesRefused() throws Exception {
        JSONObject reply = SignedHttp.fetchJson(SignedHttp.createClient(5000, 5000), "https://www.content-site.example/api/latest/tags");
        assertEquals(200, reply.getJSONObject("status").getInt("code"));
        assertEquals("Bakery", reply.getJSONArray("content").getString(0));
        // The untouched signature gets 200; the signature with one character changed gets 403.
        assertEquals(200, post(false));
        assertEquals(403, post(true));
    }
}
