/*
 * Calls the contact-list and recording bridge handlers through ServiceLoader and waits for their
 * answer, which can arrive later from the main looper or from a worker pool. Hosts may lack an
 * activity, which these handlers answer with a failure. The contact test grants the permission
 * through Robolectric and clears the privacy guard provider so that the system's permission state
 * decides.
 */
package com.dianping.titans.js.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.record.KNBAudioManager;
import com.meituan.android.privacy.interfaces.PermissionGuardProvider;
import com.meituan.android.privacy.interfaces.PermissionGuardRegistry;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TitansRecordContactHandlersTest {

    /** A page (with or without an activity) that hands over the scripts run in it, from any thread. */
    static class Host implements JsHost {
        /**
         * A blocking queue, because the handler may call loadJs from a thread other than the
         * test's.
         */
        final LinkedBlockingQueue<String> scripts = new LinkedBlockingQueue<>();
        final Activity activity;

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            // Falls back to the application when there is no activity, so handlers always have a
            // context.
            return activity != null ? activity : RuntimeEnvironment.getApplication();
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public void loadJs(String js) {
            scripts.add(js);
        }
    }

    /** Runs the handler registered under method as the container does and waits for its answer. */
    private static JSONObject call(String method, Host host, JSONObject args) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        // The answer may come from the main looper (permission results) or from the pool.
        String script = null;
        // Runs up to 100 rounds, each running pending main-looper tasks and then waiting 50 ms, so
        // the answer has about five seconds to appear.
        for (int i = 0; i < 100 && script == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            script = host.scripts.poll(50, TimeUnit.MILLISECONDS);
        }
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        // The script doubles as the assertion message, so an unexpected answer shows in the
        // failure.
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void getContactListAnswersWithTheContactsOnceAllowedAndFailsWithoutAPage() throws Exception {
        JSONObject noPage = call("getContactList", new Host(null), new JSONObject());
        assertEquals("fail", noPage.getString("status"));
        // Without a page the call fails as not authorized, and the answer still reports the API
        // version.
        assertFalse(noPage.getBoolean("authorized"));
        assertEquals("1.1.0", noPage.getString("_apiVersion"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // setup drives the activity through its creation lifecycle so it can serve as the page.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The system's permission state decides (another test may have left the privacy SDK's
        // guard registered).
        PermissionGuardProvider registered = PermissionGuardRegistry.provider;
        // Cleared for this call only; the finally block puts the previous provider back even if
        // the call throws.
        PermissionGuardRegistry.provider = null;
        JSONObject granted;
        try {
            granted = call("getContactList", new Host(activity),
                    new JSONObject().put("sceneToken", "test-token").put("limit", 20));
        } finally {
            PermissionGuardRegistry.provider = registered;
        }
        assertEquals("success", granted.getString("status"));
        assertTrue(granted.getBoolean("authorized"));
        // The permission is granted and the call succeeds, but no contacts exist in the test
        // environment, so the list is empty.
        assertEquals(0, granted.getJSONArray("contactList").length());
    }

    @Test
    public void recordingNeedsTheMicrophoneAndStopNeedsARecording() throws Exception {
        JSONObject denied = call("startRecord", new Host(null), new JSONObject().put("sceneToken", "test-token"));
        assertEquals("fail", denied.getString("status"));
        // Without a page, starting a recording fails with -4.
        assertEquals(-4, denied.getInt("errorCode"));

        JSONObject stop = call("stopRecord", new Host(null), new JSONObject());
        assertEquals("fail", stop.getString("status"));
        // Stopping with no recording running fails with the audio manager's no-init code.
        assertEquals(KNBAudioManager.ERROR_CODE_RECORD_NO_INIT, stop.getInt("errorCode"));
    }
}
