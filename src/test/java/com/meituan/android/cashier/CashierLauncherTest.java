package com.meituan.android.cashier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.qcs.client.android.MApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier launcher as the host calls it: it opens the cashier page of this app, and the
 * WeChat answer that the host's WXPayEntryActivity receives ends the payment under way.
 */
@RunWith(RobolectricTestRunner.class)
public class CashierLauncherTest {

    private Activity activity;
    /**
     * Each onPayFinished call appends its payResult, so the list order is the order in which
     * payments ended.
     */
    private final List<Integer> results = new ArrayList<>();
    private final PayActionListener listener = new PayActionListener() {
        @Override
        public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
            results.add(payResult);
        }
    };

    @Before
    public void setUp() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // A bare resumed activity serves as the host that opens the cashier and starts payments.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void launchOpensTheCashierPageOfThisAppForTheTrade() {
        // The arguments are the trade number, the pay token, the request code and the extra data
        // JSON, each checked below.
        CashierLauncher.launchCashierForResultWithData(activity, "T100", "tok", 7, "{\"a\":1}");

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(7, started.requestCode);
        Intent intent = started.intent;
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Setting the package limits the VIEW intent to this app, so other apps that handle the
        // scheme do not receive it.
        assertEquals(activity.getPackageName(), intent.getPackage());
        Uri uri = intent.getData();
        // Clearing the query leaves the scheme, host and path, which are compared separately from
        // the parameters.
        assertEquals("demopay://cashier/launch", uri.buildUpon().clearQuery().build().toString());
        assertEquals("T100", uri.getQueryParameter(CashierLauncher.TRADE_NUMBER_PARAM));
        assertEquals("tok", uri.getQueryParameter(CashierLauncher.PAY_TOKEN_PARAM));
        assertEquals("{\"a\":1}", uri.getQueryParameter(CashierLauncher.EXTRA_DATA_PARAM));
        // No statistics parameter was passed, so the URI carries none.
        assertTrue(uri.getQueryParameter(CashierLauncher.EXTRA_STATICS_PARAM) == null);
    }

    /**
     * Builds a WeChat PayResp with the given errCode and an errStr that names it.
     */
    private static PayResp answer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.errStr = "wx " + errCode;
        return resp;
    }

    @Test
    public void theWeChatAnswerEndsThePaymentUnderWay() {
        // Each answer follows its own startPay, because an answer ends only the payment under way.
        PaymentChannelManager.getInstance().startPay(activity, "cashier", "https://pay.example/c", "T1", listener);
        CashierLauncher.handleWxResponse(activity, answer(BaseResp.ErrCode.ERR_USER_CANCEL));
        PaymentChannelManager.getInstance().startPay(activity, "cashier", "https://pay.example/c", "T2", listener);
        CashierLauncher.handleWxResponse(activity, answer(BaseResp.ErrCode.ERR_COMM));
        PaymentChannelManager.getInstance().startPay(activity, "cashier", "https://pay.example/c", "T3", listener);
        CashierLauncher.handleWxResponse(activity, answer(BaseResp.ErrCode.ERR_OK));

        // User cancel, comm error and OK map, in that order, to PAY_CANCEL, PAY_FAIL and
        // PAY_SUCCESS.
        assertEquals(3, results.size());
        assertEquals(PayActionListener.PAY_CANCEL, (int) results.get(0));
        assertEquals(PayActionListener.PAY_FAIL, (int) results.get(1));
        assertEquals(PayActionListener.PAY_SUCCESS, (int) results.get(2));

        // With no payment under way an answer changes nothing.
        CashierLauncher.handleWxResponse(activity, answer(BaseResp.ErrCode.ERR_OK));
        assertEquals(3, results.size());
    }

    @Test
    public void aReturnWithoutAVerifiedResultLeavesThePaymentUnpaid() {
        // The cashier page is opened first and a payment is then started, so the callback below
        // has a payment to end.
        CashierLauncher.openCashierPage(activity);
        PaymentChannelManager.getInstance().startPay(activity, "cashier", "https://pay.example/c", "T4", listener);
        // A status=success query alone is not a verified result, so the payment ends as
        // PAY_CANCEL, not as paid.
        CashierLauncher.handleCashierUri(Uri.parse("demopay://cashier/callback?status=success"));
        PaymentChannelManager.getInstance().startPay(activity, "cashier", "https://pay.example/c", "T5", listener);
        // A null callback likewise ends the second payment as cancelled.
        CashierLauncher.handleCashierCallback(null);

        assertEquals(2, results.size());
        assertEquals(PayActionListener.PAY_CANCEL, (int) results.get(0));
        assertEquals(PayActionListener.PAY_CANCEL, (int) results.get(1));
    }
}
