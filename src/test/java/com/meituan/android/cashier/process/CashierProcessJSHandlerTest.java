/*
 * Runs the pay.startCashierProcess bridge handler against a real MTCashierActivity that
 * Robolectric builds from a cashier deep link. setUp initialises the application and creates the
 * activity. call() then loads the handler and attaches a JsHost that hands out the activity and
 * records every script the handler posts back. It runs the handler with a JsBean, drains the main
 * looper and parses the JSON answer out of the callback script. Each test makes its checks on that
 * parsed answer or on the activity's own state.
 */
package com.meituan.android.cashier.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.cashier.activity.MTCashierActivity;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.qcs.client.android.MApplication;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * pay.startCashierProcess, loaded from ServiceRegistry as the web container loads its
 * FinanceJsHandler entries and run on a page of the cashier screen, which publishes its order's
 * parameters for the processes. The one registered process (one-click pay) has no pay request in
 * the tree, so its page answers "fail"; bad arguments end in their own errors.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierProcessJSHandlerTest {

    private ActivityController<MTCashierActivity> controller;
    private MTCashierActivity activity;
    /**
     * Holds each script the handler loads. call() clears it before each run and reads only the
     * first entry.
     */
    private final List<String> scripts = new ArrayList<>();

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // The query parameters trade_number and pay_token form the screen's order. setClass
        // targets MTCashierActivity directly instead of resolving the scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("meituanpayment://cashier/launch?trade_number=T5&pay_token=tok5"));
        intent.setClass(RuntimeEnvironment.getApplication(), MTCashierActivity.class);
        // Only create() runs here. The one-click test calls start() itself before using the
        // handler.
        controller = Robolectric.buildActivity(MTCashierActivity.class, intent).create();
        activity = controller.get();
    }

    private JSONObject call(JSONObject args) throws Exception {
        // Exactly one FinanceJsHandler must be registered under the method name. The cast to
        // BaseJsHandler gives access to setJsHost, setJsBean and exec.
        List<FinanceJsHandler> handlers = ServiceLoader.load(FinanceJsHandler.class, "pay.startCashierProcess");
        assertEquals(1, handlers.size());
        BaseJsHandler handler = (BaseJsHandler) handlers.get(0);
        // The host gives the activity as both context and activity. loadJs captures the callback
        // script instead of evaluating it.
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
        bean.method = "pay.startCashierProcess";
        bean.argsJson = args;
        // args mirrors argsJson as a string. For call(null) both are null, which is the case that
        // ends in error 500.
        bean.args = args == null ? null : args.toString();
        bean.callbackId = "cb1";
        handler.setJsBean(bean);
        // Clearing just before exec keeps a script from an earlier call in the same test from
        // being read as this call's answer.
        scripts.clear();
        handler.exec();
        // Idling the main looper runs anything the handler posted to it, so the answer script is
        // present before get(0) reads it.
        shadowOf(Looper.getMainLooper()).idle();
        String script = scripts.get(0);
        // A callback script starts with "javascript:", the callback function name, an opening
        // parenthesis and the quoted id "cb1" with a comma. The JSON answer follows.
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        assertTrue(script, script.startsWith(prefix));
        // With the prefix removed, a remainder such as {"errorCode":500}); becomes
        // {"errorCode":500} once its last two characters are dropped.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void theCashierScreenPublishesItsParametersForTheProcesses() {
        // The observers of CashierParamsProvider registered on the activity, mapped through
        // CashierParamsFunction, must give back the very object getCashierParams returns, not an
        // equal copy.
        Object params = ObservableRegistry.ofExisting(activity).observersOf(CashierParamsProvider.class)
                .map(CashierParamsFunction.INSTANCE);
        assertSame(activity.getCashierParams(), params);
    }

    @Test
    public void theOneClickProcessEndsFailedAndLeavesTheScreen() throws Exception {
        // Only this test moves the screen to started before calling the handler. The others run it
        // on a screen that is just created.
        controller.start();
        JSONObject answer = call(new JSONObject().put("process", "oneclickpay")
                .put("business_params", new JSONObject().put("extra_data", new JSONObject().put("k", "v"))));
        assertEquals("oneclickpay", answer.getString("process"));
        assertEquals("fail", answer.getString("process_status"));
        // After the process ends, no fragment is left on the screen.
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }

    @Test
    public void badArgumentsEndInTheirErrors() throws Exception {
        // Arguments that have business_params but no process key end in error 502. No arguments at
        // all end in error 500.
        assertEquals(502, call(new JSONObject().put("business_params", new JSONObject())).getInt("errorCode"));
        assertEquals(500, call(null).getInt("errorCode"));
    }
}
