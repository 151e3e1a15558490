package com.meituan.qcs.c.android.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.qcs.client.android.MApplication;
import com.tencent.mm.opensdk.channel.MMessageActV2;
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
    public void theWeChatPayAnswerSentToThePackageEndsThePaymentUnderWayAndClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        ((MApplication) app).initApp();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> results = new ArrayList<>();
        PaymentChannelManager.getInstance().startPay(host, "cashier", "https://pay.example/c", "T1",
                new PayActionListener() {
                    @Override
                    public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
                        results.add(payResult);
                    }
                });

        // as the WeChat app answers: to <package>.wxapi.WXPayEntryActivity through the SDK
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = app.getPackageName() + ".wxapi.WXPayEntryActivity";
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, args));
        Intent answer = shadowOf(app).getNextStartedActivity();
        ActivityInfo info = app.getPackageManager().resolveActivity(answer, 0).activityInfo;
        assertEquals(WXPayEntryActivity.class.getName(), info.targetActivity);

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, answer).create().get();
        assertEquals(1, results.size());
        assertEquals(PayActionListener.PAY_SUCCESS, (int) results.get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anIntentThatIsNoWeChatAnswerClosesTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, WXPayEntryActivity.class);

        WXPayEntryActivity activity = Robolectric.buildActivity(WXPayEntryActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
