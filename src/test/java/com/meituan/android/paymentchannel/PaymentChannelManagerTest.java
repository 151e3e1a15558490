package com.meituan.android.paymentchannel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Payments started through the channel manager: a channel of an outside payment SDK answers
 * unpaid at once (the UnionPay SE one, whose SDK is a stand-in, says it is not supported); a card
 * payment opens the pay screen for a result, and only that screen's result decides the outcome.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentChannelManagerTest {

    static class Recorder implements PayActionListener {
        final List<String> events = new ArrayList<>();
        PayFailInfo lastInfo;

        @Override
        public void onPayPreExecute(String payChannelType) {
            events.add("pre:" + payChannelType);
        }

        @Override
        public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
            events.add(payChannelType + ":" + payResult);
            lastInfo = failInfo;
        }
    }

    @Test
    public void outsideSdkChannelsAnswerUnpaid() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String payType : new String[]{"alipaysimple", "upmppay"}) {
            Recorder recorder = new Recorder();
            PaymentChannelManager.getInstance().startPay(activity, payType, "https://pay.example/" + payType, "T1", recorder);
            assertEquals("pre:" + payType, recorder.events.get(0));
            assertEquals(payType + ":" + PayActionListener.PAY_FAIL, recorder.events.get(1));
            assertEquals(PaymentChannelManager.ERROR_CODE_NO_CHANNEL, recorder.lastInfo.getErrorCodeString());
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void aPaymentWithoutChannelEndsWithItsFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        PaymentChannelManager.getInstance().startPay(activity, "alipaysimple", "https://pay.example/alipaysimple", "T4", recorder);

        // the cashier page calls back later: the failed payment is not reported again as cancelled
        PaymentChannelManager.handleCallback();
        assertEquals(2, recorder.events.size());
        assertEquals("alipaysimple:" + PayActionListener.PAY_FAIL, recorder.events.get(1));
    }

    @Test
    public void upsePayWithoutItsSdkSaysNotSupportedAndPaysNothing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        PaymentChannelManager.getInstance().startPay(activity, "upsepay", "token-1", "T3", recorder);

        assertEquals(1, recorder.events.size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("暂不支持该支付方式，建议更换支付方式", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void cardPaymentOpensThePayScreenAndTakesItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder recorder = new Recorder();
        PaymentChannelManager.getInstance().startPay(activity, "cardpay", "meituanpayment://pay/card?trade_no=T2", "T2", recorder);

        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(PaymentChannelManager.REQUEST_CODE_PAY, started.requestCode);
        assertEquals("meituanpayment://pay/card?trade_no=T2", started.intent.getDataString());
        assertEquals(1, recorder.events.size());

        // another request's result is not taken
        assertFalse(PaymentChannelManager.getInstance().consumeActivityResult(7, Activity.RESULT_OK, null));
        // the pay screen closed without paying: a cancel, and the payment is over
        assertTrue(PaymentChannelManager.getInstance().consumeActivityResult(PaymentChannelManager.REQUEST_CODE_PAY, Activity.RESULT_CANCELED, new Intent()));
        assertEquals("cardpay:" + PayActionListener.PAY_CANCEL, recorder.events.get(1));
        assertFalse(PaymentChannelManager.getInstance().consumeActivityResult(PaymentChannelManager.REQUEST_CODE_PAY, Activity.RESULT_OK, null));
        assertEquals(2, recorder.events.size());
    }
}
