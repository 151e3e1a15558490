/*
 * Calls ChangeMobileWindowManager's two check methods against a served reply and records each
 * outcome as a string, in order. onSuccess adds the raw reply and onFail adds "failed " plus the
 * error code, so outcomes at index 0 and 1 show which path each call took.
 */
package com.meituan.passport.bindphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.passport.PassportTestServer;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.plugins.PluginManager;
import com.meituan.passport.successcallback.OutcomeCallback;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The change-phone reminder's check (nothing in the tree asks it, so the test does): the server's
 * reply goes to the caller as JSON, a reply that is not one fails with code 999.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangeMobileWindowManagerTest {

    /**
     * Read right after each call without any waiting, so each callback has run by the time the
     * check method returns.
     */
    final List<String> outcomes = new CopyOnWriteArrayList<>();

    final OutcomeCallback<String, ApiException> callback = new OutcomeCallback<String, ApiException>() {
        @Override
        public void onSuccess(String result) {
            outcomes.add(result);
        }

        @Override
        public void onFail(ApiException error) {
            outcomes.add("failed " + error.code);
        }
    };

    @After
    public void tearDown() {
        PluginManager.getInstance().setNetworkProvider(null);
    }

    @Test
    public void theRemindCheckHandsOnTheRepliesDataOrFails() {
        List<String> sentUrls = new CopyOnWriteArrayList<>();
        PassportTestServer.serve("{\"data\":{\"remind\":true}}", sentUrls);
        // The reply body comes back unchanged as the success value, and the request goes to the
        // changemobile check path.
        ChangeMobileWindowManager.getInstance().checkChangeMobileRemind(callback);
        assertEquals("{\"data\":{\"remind\":true}}", outcomes.get(0));
        assertTrue(sentUrls.get(0).contains("v1/user/changemobile/check"));

        PassportTestServer.serve("not json", sentUrls);
        // The scene variant is used here only for the failure path.
        ChangeMobileWindowManager.getInstance().checkChangeMobileWithScene("OTHER", callback);
        assertEquals("failed 999", outcomes.get(1));
    }
}
