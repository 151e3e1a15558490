/*
 * Drives the storage and toast JS handlers the way a web container does. call() looks up the
 * single BaseJsHandler registered under a method name with ServiceLoader, and gives it a Host that
 * records every script passed to loadJs and a JsBean with the method, the arguments and the
 * callback id "cb1". It then runs exec() and parses the one script that comes back. That script
 * must call BaseJsHandler.CALLBACK_FUNCTION with "cb1" as its first argument and a JSON object as
 * its second, and that object is what the tests check.
 */
package com.meituan.android.mrn.module.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.android.mrn.module.jshandler.storage.MRNClearStorageJsHandler;
import com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler;
import com.meituan.android.mrn.module.jshandler.storage.MRNSetStorageJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MRNJsHandlersTest {

    private Activity activity;

    @Before
    public void setUp() {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the Robolectric activity both as context and as activity, and only records scripts,
     * so the test can read back what a handler sends.
     */
    static class Host implements JsHost {
        final List<String> scripts = new ArrayList<>();
        final Activity activity;

        Host(Activity activity) {
            this.activity = activity;
        }

        @Override
        public Context getContext() {
            return activity;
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

    /** Runs the handler registered under method as the web container does; its answer. */
    private JSONObject call(String method, JSONObject args) throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        // Exactly one handler must be registered under each method name; none or several fail
        // here.
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        Host host = new Host(activity);
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        // exec() must have finished synchronously and sent exactly one script.
        assertEquals(1, host.scripts.size());
        String script = host.scripts.get(0);
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        assertTrue(script, script.startsWith(prefix));
        // The JSON object lies between the prefix and the script's last two characters, which are
        // cut off before parsing.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void storageHandlersSetGetAndClearAValueAndRefuseAMissingKey() throws Exception {
        // Storing succeeds with status "success"; the key is prefixed with mrn_test so it does not
        // clash with other stored values.
        JSONObject set = call(MRNSetStorageJsHandler.KEY, new JSONObject().put("key", "mrn_test_city").put("value", "beijing"));
        assertEquals("success", set.getString("status"));

        JSONObject stored = call(MRNGetStorageJsHandler.KEY, new JSONObject().put("key", "mrn_test_city"));
        assertEquals("success", stored.getString("status"));
        assertEquals("beijing", stored.getString("value"));

        assertEquals("success", call(MRNClearStorageJsHandler.KEY, new JSONObject().put("key", "mrn_test_city")).getString("status"));
        // After a clear, a get still answers, and value is null or absent, both of which isNull
        // accepts.
        assertTrue(call(MRNGetStorageJsHandler.KEY, new JSONObject().put("key", "mrn_test_city")).isNull("value"));

        // Each of the three storage handlers refuses arguments with no key, giving status "fail"
        // and the errorMsg "empty key".
        for (String method : new String[]{MRNSetStorageJsHandler.KEY, MRNGetStorageJsHandler.KEY, MRNClearStorageJsHandler.KEY}) {
            JSONObject noKey = call(method, new JSONObject().put("value", "v"));
            assertEquals("fail", noKey.getString("status"));
            assertEquals("empty key", noKey.getString("errorMsg"));
        }
    }

    @Test
    public void theToastHandlerShowsTheMessageOrSaysWhatIsMissing() throws Exception {
        // showType 3 with a data object holding message, gravity and duration shows a toast, and
        // ShadowToast gives back its text as the latest toast.
        JSONObject shown = call(MRNToastJsHandler.KEY, new JSONObject().put("showType", 3)
                .put("data", new JSONObject().put("message", "已复制").put("gravity", "TOP").put("duration", 3000)));
        assertEquals("success", shown.getString("status"));
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());

        // A missing showType is reported before data is looked at.
        assertEquals("toast showType should not empty",
                call(MRNToastJsHandler.KEY, new JSONObject().put("data", new JSONObject().put("message", "x"))).getString("errorMsg"));
        // showType 0 counts as present, so the check on data is reached and reports it missing.
        assertEquals("data should not null", call(MRNToastJsHandler.KEY, new JSONObject().put("showType", 0)).getString("errorMsg"));
    }
}
