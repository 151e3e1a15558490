/*
 * Calls the privacy histories JS handler found through the service loader, with a fake host that
 * keeps the scripts it is asked to run, and reads the JSON answer out of the first script. setUp
 * and tearDown reset the privacy layer's static state. That lets one test initialize the layer and
 * record a guarded call while the other runs against an uninitialized layer.
 */
package com.meituan.android.privacy.histories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.privacy.impl.PrivacyContext;
import com.meituan.android.privacy.impl.PrivacyContextTest;
import com.meituan.android.privacy.interfaces.PrivacyServiceProvider;
import com.meituan.android.singleton.ContextSingleton;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyHistoriesJsHandlerTest {

    /** A page that keeps the scripts the handler runs in it. */
    static class FakeHost implements JsHost {
        /**
         * Scripts in the order the handler loaded them; call reads only the first.
         */
        final List<String> scripts = new ArrayList<>();

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public Activity getActivity() {
            return null;
        }

        @Override
        public void loadJs(String js) {
            scripts.add(js);
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The context singleton is set before the privacy layer's state is reset and any test code
        // runs.
        ContextSingleton.setContext(app);
        PrivacyContextTest.reset();
    }

    @After
    public void tearDown() {
        // Resetting after the test keeps an initialized layer from reaching the next test.
        PrivacyContextTest.reset();
    }

    private static JSONObject call() throws Exception {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, "privacy.getHistories");
        // Exactly one handler must be registered under the method name.
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        FakeHost host = new FakeHost();
        JsBean bean = new JsBean();
        bean.method = "privacy.getHistories";
        // The bean carries only the method and callback id; no args are set.
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);

        handler.exec();

        String js = host.scripts.get(0);
        // Keeps everything from the first '{' through the last '}', so a script such as
        // cb({"status":"success"}) parses to the object; nothing before the answer may contain a
        // brace.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void thePageGetsTheGuardedCallsWithTheirVerdicts() throws Exception {
        PrivacyContext.init(app, PrivacyContextTest.item());
        // One guarded call made with the page's token after init, so it is recorded.
        PrivacyServiceProvider.getInstance().getWifiManager(app, "page-token").getConnectionInfo();

        JSONObject result = call();

        assertEquals("success", result.getString("status"));
        JSONArray histories = result.getJSONArray("histories");
        // The last history entry is that call: its api name, its token and its verdict.
        JSONObject last = histories.getJSONObject(histories.length() - 1);
        assertEquals("wifi.getConnectionInfo", last.getString("api"));
        assertEquals("page-token", last.getString("token"));
        // No location permission is granted in this test, and the call is recorded as not allowed.
        assertFalse(last.getBoolean("allowed"));
    }

    @Test
    public void beforeThePrivacyLayerStartsTheCallFails() throws Exception {
        JSONObject result = call();

        // Without init the handler answers fail with error code -1 and a message saying the layer
        // is not initialized.
        assertEquals("fail", result.getString("status"));
        assertEquals(-1, result.getInt("errorCode"));
        assertTrue(result.getString("errorMsg").contains("not initialized"));
    }
}
