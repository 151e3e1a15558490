/*
 * Tests the three calendar methods of the JS bridge. The service registry must resolve each method
 * name to exactly one handler of the expected class. A call whose args lack params must answer
 * with a failure result. JsCallbackWrapper must pass only its first outcome to the page. FakeHost
 * collects every script a handler asks the page to load. lastResult cuts the JSON object out of
 * the most recent script.
 */
package com.meituan.android.qcsc.business.common.knbextend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CalendarJsHandlersTest {

    /** A page that keeps the scripts the handler runs in it. */
    static class FakeHost implements JsHost {
        /**
         * Scripts are kept in call order. The tests count them to see how many results reached the
         * page, and lastResult reads the newest one.
         */
        final List<String> scripts = new ArrayList<>();

        @Override
        public Context getContext() {
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public Activity getActivity() {
            // getActivity returns null, so these handlers run with only the application context
            // and loadJs.
            return null;
        }

        @Override
        public void loadJs(String js) {
            scripts.add(js);
        }
    }

    /**
     * Fails the test unless exactly one handler is registered under the method key, so both a
     * missing and a duplicate registration are caught.
     */
    private static BaseJsHandler load(String method) {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        assertEquals(1, handlers.size());
        return handlers.get(0);
    }

    private static JSONObject lastResult(FakeHost host) throws Exception {
        String js = host.scripts.get(host.scripts.size() - 1);
        // Takes the span from the first '{' to the last '}', dropping whatever call text surrounds
        // the result object. A script with no '{' makes indexOf return -1, and substring then
        // throws.
        return new JSONObject(js.substring(js.indexOf('{'), js.lastIndexOf('}') + 1));
    }

    @Test
    public void theThreeCalendarMethodsLoadThroughTheRegistry() {
        assertTrue(load("qcsc.addCalendarEvent") instanceof KNBCalendarAddJsHandler);
        assertTrue(load("qcsc.queryCalendarEvent") instanceof KNBCalendarQueryJsHandler);
        assertTrue(load("qcsc.removeCalendarEvent") instanceof KNBCalendarRemoveJsHandler);
    }

    @Test
    public void aCallWithoutParamsFailsWithMinusOne() throws Exception {
        for (String method : new String[]{"qcsc.addCalendarEvent", "qcsc.queryCalendarEvent", "qcsc.removeCalendarEvent"}) {
            BaseJsHandler handler = load(method);
            FakeHost host = new FakeHost();
            JsBean bean = new JsBean();
            bean.method = method;
            bean.callbackId = "cb1";
            // The args hold a key other than params. Each of the three handlers must answer this
            // case with errorCode -1 and the message checked below.
            bean.argsJson = new JSONObject("{\"other\":1}");
            handler.setJsHost(host);
            handler.setJsBean(bean);

            handler.exec();

            assertEquals(method, 1, host.scripts.size());
            // The bean's callback id appears quoted in the script that carries the answer.
            assertTrue(host.scripts.get(0).contains("\"cb1\""));
            JSONObject result = lastResult(host);
            assertEquals("fail", result.getString("status"));
            assertEquals(-1, result.getInt("errorCode"));
            assertEquals("no params args", result.getString("errorMsg"));
        }
    }

    @Test
    public void onlyTheFirstResultReachesThePage() throws Exception {
        BaseJsHandler handler = load("qcsc.queryCalendarEvent");
        FakeHost host = new FakeHost();
        handler.setJsHost(host);
        // An empty bean is enough, because this test only checks how many results the wrapper
        // delivers.
        handler.setJsBean(new JsBean());
        JsCallbackWrapper callback = new JsCallbackWrapper(handler);

        callback.onSuccess(new JSONObject("{\"eventId\":7}"));
        // The failure that follows the success is dropped. One script remains, and it still
        // carries status success and eventId 7.
        callback.onFail(-2, "late");

        assertEquals(1, host.scripts.size());
        JSONObject result = lastResult(host);
        assertEquals("success", result.getString("status"));
        assertEquals(7, result.getInt("eventId"));
    }
}
