/*
 * Checks that the WeChat pay entry screen hands a WeChat pay response to the payment under way. A
 * payment is first started through the PaymentChannelManager singleton, with a listener that
 * records each result code. The entry screen is then created and given a user-cancel PayResp
 * through onResp. It must report exactly one PAY_CANCEL and finish. The payment is started first,
 * so that one is under way when the response arrives.
 */
package com.meituan.qcs.c.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.qcs.client.android.MApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @Test
    public void theWeChatPayAnswerEndsThePaymentUnderWayAndClosesTheScreen() {
        ((MApplication) RuntimeEnvironment.getApplication()).initApp();
        // A plain, fully set up activity that serves only as the host that startPay needs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        PaymentChannelManager.getInstance().startPay(host, "cashier", "https://pay.example/c", "T1",
                new PayActionListener() {
                    @Override
                    public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
                        results.add(payResult);
                    }
                });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class);
        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        // With no response yet, the screen stays open; finishing is left to onResp.
        assertFalse(activity.isFinishing());

        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        activity.onResp(resp);

        // A single recorded result: the cancel ends the payment exactly once.
        assertEquals(1, results.size());
        assertEquals(PayActionListener.PAY_CANCEL, (int) results.get(0));
        assertTrue(activity.isFinishing());
    }
}
