package com.meituan.android.mrn.module.jshandler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.mrn.module.jshandler.storage.MRNGetStorageJsHandler;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.msi.MsiFacade;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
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

    /** Runs the handler registered under method as the web container does; its answer script. */
    private static String call(String method, final Activity activity, JSONObject args) {
        List<BaseJsHandler> handlers = ServiceLoader.load(BaseJsHandler.class, method);
        assertEquals(1, handlers.size());
        final List<String> scripts = new ArrayList<>();
        BaseJsHandler handler = handlers.get(0);
        handler.setJsHost(new JsHost() {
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
        });
        JsBean bean = new JsBean();
        bean.method = method;
        bean.argsJson = args;
        bean.callbackId = "cb1";
        handler.setJsBean(bean);
        handler.exec();
        return scripts.isEmpty() ? "" : scripts.get(0);
    }

    @Test
    public void theToastHandlerShowsTheMessageAndRefusesACallWithoutAShowType() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        call(MRNToastJsHandler.KEY, activity, new JSONObject("{\"showType\":0,\"data\":{\"message\":\"saved\"}}"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());

        String refused = call(MRNToastJsHandler.KEY, activity, new JSONObject("{\"data\":{\"message\":\"no\"}}"));
        assertTrue(refused, refused.contains("toast showType should not empty"));
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theStorageHandlerReadsTheValueTheMsiStorageKeeps() throws Exception {
        ContextSingleton.setContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MsiFacade.putCipValue("mrn.token", null, "abc");
        assertTrue(call(MRNGetStorageJsHandler.KEY, activity, new JSONObject("{\"key\":\"mrn.token\"}")).contains("\"value\":\"abc\""));
        assertTrue(call(MRNGetStorageJsHandler.KEY, activity, new JSONObject("{\"key\":\"mrn.none\"}")).contains("\"value\":null"));
        assertTrue(call(MRNGetStorageJsHandler.KEY, activity, new JSONObject("{}")).contains("empty key"));
    }
}
