/*
 * Each test runs a bridge through the call helper. The helper looks the handler up by method name,
 * expects exactly one whose getMethodName matches, and gives it a host backed by the test activity
 * that collects loaded scripts. It then parses the first script into the page's answer. Banner
 * show must open a CreditBannerDialog that, once clicked, closes and publishes a pay event;
 * missing or unparsable banner data gets 502. Session sync must set the latest session id from
 * both the JS bridge and the container bridge, refusing an empty id. Process results must reach a
 * ResultService observed on the activity.
 */
package com.meituan.android.hybridcashier.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.cashier.hybridwrapper.result.PayResultHelper;
import com.meituan.android.hybridcashier.view.CreditBannerDialog;
import com.meituan.android.neohybrid.neo.bridge.BridgeContext;
import com.meituan.android.neohybrid.neo.bridge.handler.NeoBridgeCustomizeInterface;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.component.container.service.ResultService;
import com.meituan.android.paybase.moduleinterface.FinanceJsHandler;
import com.meituan.android.paybase.utils.CashierSessionIdUtil;
import com.sankuai.meituan.serviceloader.ServiceLoader;
import com.sankuai.titans.protocol.utils.PublishCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The hybrid cashier's pay bridges (CreditBannerShowJSHandler, SyncCashierSessionInfoJSHandler,
 * NotifyHybridProcessResultJSHandler), loaded from ServiceRegistry under their method names as the
 * web container loads its FinanceJsHandler entries, and run with the page host and arguments.
 */
@RunWith(RobolectricTestRunner.class)
public class HybridCashierBridgesTest {

    /**
     * A new activity per test, so registries keyed on it do not carry over between tests.
     */
    private Activity activity;
    /**
     * Shared by every host that call creates, and cleared before each exec so index 0 is that
     * call's answer.
     */
    private final List<String> scripts = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the handler listed under method; its answer to the page, or null. */
    private JSONObject call(String method, JSONObject args) throws Exception {
        // One handler per method, and its reported method name must equal the lookup key.
        List<FinanceJsHandler> handlers = ServiceLoader.load(FinanceJsHandler.class, method);
        assertEquals(1, handlers.size());
        assertEquals(method, handlers.get(0).getMethodName());
        BaseJsHandler handler = (BaseJsHandler) handlers.get(0);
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
        // Null args are passed through as is, which is how the notify test gets its 502.
        bean.args = args == null ? null : args.toString();
        bean.callbackId = "cb1";
        handler.setJsBean(bean);
        scripts.clear();
        handler.exec();
        // Null means the handler loaded no script during exec.
        if (scripts.isEmpty()) {
            return null;
        }
        String script = scripts.get(0);
        String prefix = "javascript:" + BaseJsHandler.CALLBACK_FUNCTION + "(\"cb1\",";
        assertTrue(script, script.startsWith(prefix));
        // Cuts the callback prefix and the last two characters, leaving the answer object to
        // parse.
        return new JSONObject(script.substring(prefix.length(), script.length() - 2));
    }

    @Test
    public void bannerShowShowsTheBannerAndTellsThePageHowItClosed() throws Exception {
        List<String> events = new ArrayList<>();
        // Logs each published action joined to the payEvent field of its data.
        PublishCenter.PublishCallback callback = (action, data) -> events.add(action + ":" + data.optString("payEvent"));
        PublishCenter.getInstance().registerCallback(callback);
        try {
            // The banner goes in as a JSON string inside data, not as a nested object.
            String banner = "{\"title\":\"Pay later\",\"promo_money\":\"5.00\",\"button_text\":\"Open\"}";
            JSONObject answer = call("pay.bannerShow", new JSONObject().put("data", banner));

            assertEquals("success", answer.getString("status"));
            // The most recently shown dialog. It must be the banner dialog, still open, and carry
            // the promo money from the data.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog instanceof CreditBannerDialog);
            assertTrue(dialog.isShowing());
            assertEquals("5.00", ((CreditBannerDialog) dialog).bannerBean.getPromoMoney());

            // Clicking the banner body both closes the dialog and publishes the click-and-dismiss
            // event.
            dialog.findViewById(com.meituan.android.cashier.hybridwrapper.R.id.cv_banner_layout).performClick();

            assertFalse(dialog.isShowing());
            assertEquals("pay_guide_top_float_action:clickAndDismissed", events.get(0));
        } finally {
            // PublishCenter is shared, so the callback is unregistered even when an assertion
            // fails.
            PublishCenter.getInstance().unregisterCallback(callback);
        }
    }

    @Test
    public void bannerShowWithoutBannerDataFails() throws Exception {
        // A missing data key and a data string that is not JSON are both refused with 502.
        JSONObject answer = call("pay.bannerShow", new JSONObject());
        assertEquals(502, answer.getInt("errorCode"));
        JSONObject bad = call("pay.bannerShow", new JSONObject().put("data", "not json"));
        assertEquals(502, bad.getInt("errorCode"));
    }

    @Test
    public void syncCashierSessionInfoStoresTheSessionIdOfThePage() throws Exception {
        // The id goes to the newest open cashier page.
        CashierSessionIdUtil.register("op-1", "s-1");
        // Answers success and replaces the latest session id with the one sent.
        JSONObject answer = call("pay.syncCashierSessionInfo", new JSONObject().put(CashierSessionIdUtil.sessionIdKey, "s-77"));
        assertEquals("success", answer.getString("status"));
        assertEquals("s-77", CashierSessionIdUtil.getLatestSessionId());

        // An empty id is refused with 502, and the stored id stays "s-77".
        JSONObject empty = call("pay.syncCashierSessionInfo", new JSONObject().put(CashierSessionIdUtil.sessionIdKey, ""));
        assertEquals(502, empty.getInt("errorCode"));
        assertEquals("s-77", CashierSessionIdUtil.getLatestSessionId());
        // Removes the page registered above so that later tests start without it.
        CashierSessionIdUtil.unregister("op-1");
    }

    @Test
    public void theContainerBridgeStoresTheSessionIdToo() throws Exception {
        // The container-side bridge is listed under an underscore name rather than the dotted
        // method name.
        List<NeoBridgeCustomizeInterface> handlers = ServiceLoader.load(NeoBridgeCustomizeInterface.class, "pay_syncCashierSessionInfo");
        assertEquals(1, handlers.size());
        NeoBridgeCustomizeInterface handler = handlers.get(0);
        BridgeContext context = new BridgeContext(activity, "https://cashier.example/index.html");
        CashierSessionIdUtil.register("op-2", "s-1");

        // The container bridge takes its data as a JSON string and answers with a JSON string
        // whose code is 0.
        String answer = handler.getCustomResponse(context, new JSONObject().put(CashierSessionIdUtil.sessionIdKey, "s-88").toString());

        assertEquals(0, new JSONObject(answer).getInt("code"));
        assertEquals("s-88", CashierSessionIdUtil.getLatestSessionId());
        // Without data the container's default answer stands.
        assertEquals(null, handler.getCustomResponse(context, ""));
        CashierSessionIdUtil.unregister("op-2");
    }

    /** A result service of the page's activity that keeps what it hears. */
    private List<String> observeResults() {
        List<String> results = new ArrayList<>();
        ObservableRegistry.of(activity).observeForever(ResultService.class, new ResultService() {
            @Override
            public void onLoadSuccess(Intent intent) {
                results.add("load");
            }

            @Override
            public void finishWithSuccess(Intent intent) {
                results.add(PayResultHelper.fromIntent(intent).getResultStatus());
            }

            @Override
            public void finishWithFailure(Intent intent) {
                results.add("failure");
            }
        });
        return results;
    }

    @Test
    public void notifyHybridProcessResultHandsThePayResultToTheCashier() throws Exception {
        List<String> results = observeResults();
        try {
            // A status of "fail" arrives through finishWithSuccess: the log holds the status read
            // from the intent, not "failure".
            JSONObject answer = call("pay.notifyHybridProcessResult", new JSONObject().put("status", "fail").put("errorCode", "1"));
            assertEquals("success", answer.getString("status"));
            assertEquals("fail", results.get(0));

            // Without arguments the bridge answers 502 and forwards nothing, so only one result is
            // logged.
            assertEquals(502, call("pay.notifyHybridProcessResult", null).getInt("errorCode"));
            assertEquals(1, results.size());

            List<NeoBridgeCustomizeInterface> handlers = ServiceLoader.load(NeoBridgeCustomizeInterface.class, "pay_notifyHybridProcessResult");
            // The container bridge forwards its status the same way, adding "success" as the
            // second entry.
            String neo = handlers.get(0).getCustomResponse(new BridgeContext(activity, "https://cashier.example/"), "{\"status\":\"success\"}");
            assertEquals(0, new JSONObject(neo).getInt("code"));
            assertEquals("success", results.get(1));
        } finally {
            // Drops the activity's registry and its observer whatever the outcome.
            ObservableRegistry.destroyQuietly(activity);
        }
    }
}
