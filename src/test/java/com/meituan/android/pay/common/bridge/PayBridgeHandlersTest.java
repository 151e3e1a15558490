/*
 * Runs the pay bridge handlers registered by MTPayConfig.init on a FragmentActivity whose intent
 * holds init_params with trade_no T100. Handlers are called by method name through NeoJsHost,
 * which records each answer script, and the tests read the newest one. The tests cover the
 * handlers' registration in JsHandlerFactory and the result, init-params and render-success
 * bridges. They also cover calls refused for missing arguments and a face check whose verification
 * requests all fail.
 */
package com.meituan.android.pay.common.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHandlerFactory;
import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.meituan.android.neohybrid.NeoJsHost;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.common.component.container.observable.ReadyListener;
import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.qcs.payment.android.app.wallet.WalletConfigurator;
import com.meituan.android.yoda.network.NetworkClient;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The pay bridge handlers that ServiceRegistry lists as FinanceJsHandler: registered by
 * MTPayConfig.init (the app's start) and called by method name the way a page calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class PayBridgeHandlersTest {

    private FragmentActivity activity;
    private NeoJsHost host;

    @Before
    public void setUp() {
        // init_params travels in the activity's starting intent, and obtainInitParams hands its
        // JSON back to the page.
        Intent intent = new Intent().putExtra("init_params", "{\"trade_no\":\"T100\"}");
        activity = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        PayConfig.setProvider(new WalletConfigurator.WalletProvider(RuntimeEnvironment.getApplication()));
        MTPayConfig.init(activity);
        host = new NeoJsHost(activity);
    }

    private String lastAnswer() {
        assertTrue("no answer", host.scripts.size() > 0);
        return host.scripts.get(host.scripts.size() - 1);
    }

    @Test
    public void theHandlersAreRegisteredUnderTheirMethodNames() {
        assertEquals(HybridRenderSuccessJSHandler.class, JsHandlerFactory.getJsHandler("pay.hybridRenderSuccess"));
        assertEquals(HybridResultCallbackJSHandler.class, JsHandlerFactory.getJsHandler("pay.hybridResultCallback"));
        assertEquals(HybridObtainInitParamsJSHandler.class, JsHandlerFactory.getJsHandler("pay.hybridObtainInitParams"));
        assertEquals(NotifyBusinessLoadResultJSHandler.class, JsHandlerFactory.getJsHandler("pay.notifyBusinessLoadResult"));
        assertEquals(CashierAudioPlayerJSHandler.class, JsHandlerFactory.getJsHandler("pay.cashierAudioPlayer"));
        assertEquals(StartOtherVerifyJSHandler.class, JsHandlerFactory.getJsHandler("pay.startOtherVerify"));
        // SIGNATURES also holds an entry for the render method, alongside the class map checked
        // above.
        assertNotNull(JsHandlerFactory.SIGNATURES.get("pay.hybridRenderSuccess"));
    }

    @Test
    public void resultCallbackHandsTheArgumentsToThePreviousPageAndClosesThisOne() throws Exception {
        // The arguments object comes back as JSON text in the result extra, where its status field
        // is read.
        host.call("pay.hybridResultCallback", new JSONObject().put("status", "paid_not"));

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("paid_not", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("result")).getString("status"));
        assertTrue(activity.isFinishing());
        assertTrue(lastAnswer(), lastAnswer().contains("\"status\":\"success\""));
    }

    @Test
    public void obtainInitParamsAnswersTheParamsTheScreenWasOpenedWith() throws Exception {
        host.call("pay.hybridObtainInitParams", new JSONObject());

        assertTrue(lastAnswer(), lastAnswer().contains("\"trade_no\":\"T100\""));
    }

    @Test
    public void renderSuccessTellsTheReadyListenersOfThePage() throws Exception {
        final int[] ready = new int[1];
        // The activity's registry gets a counting ReadyListener with no lifecycle owner, and
        // destroyQuietly at the end of the test drops it.
        ObservableRegistry.of(activity).observeForever(ReadyListener.class, () -> ready[0]++);

        host.call("pay.hybridRenderSuccess", new JSONObject());

        assertEquals(1, ready[0]);
        assertTrue(lastAnswer(), lastAnswer().contains("\"status\":\"success\""));
        ObservableRegistry.destroyQuietly(activity);
    }

    @Test
    public void callsWithoutTheirArgumentsAreRefused() throws Exception {
        // This handler is built by hand with an empty JsBean and run with exec, so it runs with no
        // arguments at all.
        BaseJsHandler handler = new NotifyBusinessLoadResultJSHandler();
        handler.setJsHost(host);
        handler.setJsBean(new JsBean());
        handler.exec();
        assertTrue(lastAnswer(), lastAnswer().contains("\"errorCode\":502"));

        host.call("pay.cashierAudioPlayer", new JSONObject());
        assertTrue(lastAnswer(), lastAnswer().contains("\"errorCode\":502"));

        // An sms action without data is refused with 20101, while the empty audio-player call
        // above gets 502.
        host.call("pay.startOtherVerify", new JSONObject().put("action", "sms"));
        assertTrue(lastAnswer(), lastAnswer().contains("\"errorCode\":20101"));
    }

    @Test
    public void aFaceCheckThatCannotStartAnswersNotVerified() throws Exception {
        // The verification server can't be reached: the check's page data never comes.
        NetworkClient.getInstance().setCallFactory(request -> new RawCall() {
            @Override
            public RawResponse execute() throws IOException {
                throw new IOException("verification server unreachable");
            }

            @Override
            public void cancel() {
            }
        });
        // The yoda action, with RC1 under both request_code and requestCode, starts a face check
        // that will go through the failing client.
        host.call("pay.startOtherVerify", new JSONObject().put("action", "yoda")
                .put("data", new JSONObject().put("request_code", "RC1").put("requestCode", "RC1")));
        // A latch that is never counted down gives a 10 ms wait between looper runs.
        CountDownLatch never = new CountDownLatch(1);
        // Stops after at most 500 rounds, about 5 s, or as soon as the host has an answer.
        for (int step = 0; step < 500 && host.scripts.isEmpty(); step++) {
            shadowOf(Looper.getMainLooper()).idle();
            never.await(10, TimeUnit.MILLISECONDS);
        }
        // The failing factory is replaced with null before the assertion, so a failed assertion
        // cannot skip this step.
        NetworkClient.getInstance().setCallFactory(null);

        // callback_status 0 is the not-verified answer the page gets when the check cannot start.
        assertTrue(lastAnswer(), lastAnswer().contains("\"callback_status\":0"));
    }
}
