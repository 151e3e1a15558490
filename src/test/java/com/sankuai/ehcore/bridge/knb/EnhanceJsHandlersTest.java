/*
 * Robolectric tests for JS bridge handlers that are registered with ServiceLoader under method
 * names such as "eh.show". The call helper looks up the single handler for a method, runs it
 * against a fake host that records the scripts it would load, and parses the JSON handed to the
 * callback. The first test sets an EnhanceView as the content view and drives it through
 * showSkeleton, show, trans and transComplete. The second test has no such view and checks the
 * error codes.
 */
package com.sankuai.ehcore.bridge.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.sankuai.ehcore.module.core.EnhanceView;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EnhanceJsHandlersTest {

    /**
     * Fake JsHost: the context and the activity are the same object, and loadJs stores each script
     * instead of running it, so call can read the handler's answer.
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

    /** Runs the handler registered under method as the container does; its first answer, or null. */
    private static JSONObject call(String method, Activity activity, JSONObject args) throws Exception {
        // Exactly one handler must be registered for the method; no registration, or more than
        // one, fails here.
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        assertEquals(1, handlers.size());
        BaseJsHandler handler = handlers.get(0);
        Host host = new Host(activity);
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        // The callback id "cb1" must match the one in the prefix built below, or the prefix check
        // fails.
        bean.callbackId = "cb1";
        handler.setJsHost(host);
        handler.setJsBean(bean);
        handler.exec();
        // A handler that answers nothing, like eh.showSkeleton here, leaves no script, and call
        // returns null.
        if (host.scripts.isEmpty()) {
            return null;
        }
        String script = host.scripts.get(0);
        // Only the first script is read. After the prefix, the last two characters are cut off,
        // and what remains must parse as a JSON object; a script of any other shape fails the
        // prefix assertion or the parse.
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        assertTrue(script, script.startsWith(prefix));
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void thePageDrivesItsCoverThroughShowTransAndComplete() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnhanceView cover = new EnhanceView(activity);
        cover.setVisibility(View.GONE);
        activity.setContentView(cover);

        // showSkeleton stores the url on the cover and makes the cover visible, having started out
        // GONE.
        assertNull(call("eh.showSkeleton", activity, new JSONObject().put("url", "https://example.com/s")));
        assertEquals("https://example.com/s", cover.skeletonUrl);
        assertEquals(View.VISIBLE, cover.getVisibility());

        assertEquals("success", call("eh.show", activity, new JSONObject()).getString("status"));
        // A step of 2 is accepted and kept on the cover, while -1 is answered with errorCode 1003.
        assertEquals("success", call("eh.trans", activity, new JSONObject().put("step", 2)).getString("status"));
        assertEquals(2, cover.step);
        JSONObject badStep = call("eh.trans", activity, new JSONObject().put("step", -1));
        assertEquals(1003, badStep.getInt("errorCode"));

        // With dr 0 and useAnimation false the cover is hidden at once; a second transComplete is
        // then answered with errorCode 1004.
        JSONObject done = call("eh.transComplete", activity, new JSONObject().put("dr", 0).put("useAnimation", false));
        assertEquals("success", done.getString("status"));
        assertEquals(View.GONE, cover.getVisibility());
        JSONObject again = call("eh.transComplete", activity, new JSONObject());
        assertEquals(1004, again.getInt("errorCode"));
    }

    @Test
    public void withoutACoverOrForOpeningTheHandlersFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With no EnhanceView in the activity, show and trans both answer errorCode 1009, and
        // eh.open answers 1001 even when given a url.
        assertEquals(1009, call("eh.show", activity, new JSONObject()).getInt("errorCode"));
        assertEquals(1009, call("eh.trans", activity, new JSONObject()).getInt("errorCode"));
        assertEquals(1001, call("eh.open", activity, new JSONObject().put("url", "https://example.com")).getInt("errorCode"));
    }
}
