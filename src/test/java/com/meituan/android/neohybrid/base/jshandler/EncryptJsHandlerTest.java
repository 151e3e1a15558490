/*
 * Drives the "neohybrid.encrypt" bridge through NeoJsHost the way a page would, and reads each
 * answer from the script that the handler sends back. RequestEncryptor holds the server public key
 * statically, so tearDown clears it to keep one test's key out of the next. Each answer is awaited
 * by its position in the host's script list, so the counts 1, 2 and 3 must follow the order of the
 * calls.
 */
package com.meituan.android.neohybrid.base.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.util.Base64;

import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.neohybrid.NeoTestSupport;
import com.meituan.android.neohybrid.neo.http.encrypt.RequestEncryptor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

/**
 * "neohybrid.encrypt" is registered with KNB when the container SDK is ready; pages use it to
 * encrypt request data for the server and to decrypt what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class EncryptJsHandlerTest {

    private NeoJsHost host;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NeoTestSupport.initSdk(activity.getApplication());
        host = new NeoJsHost(activity);
    }

    @After
    public void tearDown() {
        RequestEncryptor.setPublicKey(null);
    }

    /**
     * Builds the bridge arguments: an action name plus its data, which goes in as a JSON string
     * rather than as a nested object.
     */
    private static JSONObject request(String action, JSONObject data) throws Exception {
        return new JSONObject().put("action", action).put("data", data.toString());
    }

    /**
     * Takes the text between the first comma and the last closing parenthesis of the callback
     * script as the JSON answer; a script of the form f(1,{"status":"fail"}) yields
     * {"status":"fail"}.
     */
    private static JSONObject answer(String script) throws Exception {
        String json = script.substring(script.indexOf(',') + 1, script.lastIndexOf(')'));
        return new JSONObject(json);
    }

    @Test
    public void encryptsAndDecryptsWithTheServerKey() throws Exception {
        // A fresh 1024-bit RSA pair is generated on each run, and only its public half, in Base64
        // without line breaks, is given to RequestEncryptor.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        RequestEncryptor.setPublicKey(Base64.encodeToString(pair.getPublic().getEncoded(), Base64.NO_WRAP));

        JSONObject data = new JSONObject().put("data_to_be_encrypted", new JSONObject().put("card", "6222"));
        host.call("neohybrid.encrypt", request("encrypt", data));
        JSONObject encrypted = answer(host.awaitScript(1)).getJSONObject("response").getJSONObject("data");
        assertTrue(encrypted.getString("encrypt_key").length() > 0);
        String encryptData = encrypted.getString("encrypt_data");
        assertTrue(!encryptData.contains("6222"));

        // The decrypt request reuses the aes_key and the encrypt_data from the encrypt answer, so
        // getting the card number back shows that the two answers fit together.
        JSONObject decrypt = new JSONObject().put("aes_key", encrypted.getString("aes_key")).put("encrypt_res", encryptData);
        host.call("neohybrid.encrypt", request("decrypt", decrypt));
        JSONObject plain = answer(host.awaitScript(2)).getJSONObject("response").getJSONObject("data");
        assertEquals("6222", new JSONObject(plain.getString("decrypt_data")).getString("card"));
    }

    @Test
    public void failsWithoutAServerKeyAndOnUnknownActions() throws Exception {
        JSONObject data = new JSONObject().put("data_to_be_encrypted", new JSONObject().put("card", "6222"));
        host.call("neohybrid.encrypt", request("encrypt", data));
        // No key has been set in this test, so encrypting fails with status "fail" and errorCode
        // -2.
        JSONObject error = answer(host.awaitScript(1));
        assertEquals("fail", error.getString("status"));
        assertEquals(-2, error.getInt("errorCode"));

        host.call("neohybrid.encrypt", request("sign", new JSONObject()));
        // An action other than encrypt or decrypt is answered with errorCode -3.
        assertEquals(-3, answer(host.awaitScript(2)).getInt("errorCode"));

        // Nothing to encrypt is answered with the empty envelope.
        host.call("neohybrid.encrypt", request("encrypt", new JSONObject()));
        JSONObject empty = answer(host.awaitScript(3));
        assertNotNull(empty.getJSONObject("response").getJSONObject("data"));
    }
}
