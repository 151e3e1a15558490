/*
 * Sends three calls through one DelegatingNetworkHelper, each awaited before the next: a verify
 * that succeeds, a verify the server refuses, and an event with no reply left to serve. The
 * callback turns each answer into a string in heard, and the test compares those strings and the
 * first sent URL. Both lists are synchronized because the callback adds to them off the test
 * thread while waitFor reads them.
 */
package com.meituan.android.yoda.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.yoda.YodaConfirmTest;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.Callback2;
import com.meituan.android.yoda.retrofit.Error;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * The delegating front of the verification server's client: its calls go, on the SDK's own
 * thread, to the retrofit client, and the callback hears the server's answer or its error.
 */
@RunWith(RobolectricTestRunner.class)
public class DelegatingNetworkHelperTest {

    /**
     * Written by the network client's threads and read by the test thread, hence the synchronized
     * wrappers.
     */
    final List<String> sentUrls = Collections.synchronizedList(new ArrayList<>());
    final List<String> heard = Collections.synchronizedList(new ArrayList<>());

    final Callback2<YodaResult> callback = new Callback2<YodaResult>() {
        @Override
        public void onSuccess(String requestCode, YodaResult data) {
            heard.add("ok " + requestCode);
        }

        @Override
        public void onError(String requestCode, Error error) {
            // Only the request code and error code go into the string, so the error's message is
            // not checked.
            heard.add("failed " + requestCode + " " + error.code);
        }
    };

    @After
    public void tearDown() {
        NetworkClient.getInstance().setCallFactory(null);
    }

    @Test
    public void anAnswerGoesToItsActionsVerifyPathAndAFailedOneOrNoServerIsAnError() throws Exception {
        YodaConfirmTest.serve(sentUrls, "{\"status\":1,\"data\":{}}",
                "{\"status\":0,\"error\":{\"code\":121044,\"message\":\"expired\"}}");
        DelegatingNetworkHelper helper = DelegatingNetworkHelper.getInstance().init(RuntimeEnvironment.getApplication());
        HashMap<String, String> params = new HashMap<>();
        // The action supplies the path segment, giving the ".../login/verify" URL asserted below.
        params.put("action", "login");
        params.put("request_code", "rc1");

        // One call at a time: the client's calls run side by side, so their answers may come in any order.
        helper.submitParams(params, callback);
        YodaConfirmTest.waitFor(() -> heard.size() == 1);
        assertTrue(sentUrls.get(0), sentUrls.get(0).endsWith("mtgsig/v2/ext_api/login/verify"));
        assertEquals("ok rc1", heard.get(0));

        // The same params again; the second canned reply has status 0 with code 121044, so onError
        // answers.
        helper.submitParams(params, callback);
        YodaConfirmTest.waitFor(() -> heard.size() == 2);
        assertEquals("failed rc1 121044", heard.get(1));

        // Both served replies are used up, so this call is heard as the network error with an
        // empty request code: "failed " + "" + " " + code leaves two spaces.
        helper.sendEvent("show", callback);
        YodaConfirmTest.waitFor(() -> heard.size() == 3);
        assertEquals("failed  " + NetworkManager.networkError().code, heard.get(2));
    }
}
