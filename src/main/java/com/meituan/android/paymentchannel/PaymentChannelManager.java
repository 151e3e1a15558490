package com.meituan.android.paymentchannel;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.moduleinterface.payment.Payer;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.android.paymentchannel.payers.AlipayHkPayer;
import com.meituan.android.paymentchannel.payers.BankCardPayer;
import com.meituan.android.paymentchannel.payers.CashierPayer;
import com.meituan.android.paymentchannel.payers.CreditPayer;
import com.meituan.android.paymentchannel.payers.DcepPayer;
import com.meituan.android.paymentchannel.payers.QuickPayPayer;
import com.meituan.android.paymentchannel.payers.UtilsPayer;
import com.meituan.android.paymentchannel.payers.WechatMiniProgramPayer;
import com.meituan.android.paymentchannel.payers.WechatNpPayer;
import com.sankuai.meituan.serviceloader.ServiceRegistry;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts a payment on the channel of its pay type and hands the outcome to the listener of the
 * payment. A pay type with no channel here (the outside payment SDKs are not part of this build)
 * answers at once that the payment failed: nothing is ever reported paid without a channel
 * reporting it.
 */
public final class PaymentChannelManager {

    /** The request code the payers open their pay screens with. */
    public static final int REQUEST_CODE_PAY = 1313;

    public static final String ERROR_CODE_NO_CHANNEL = "pay_channel_unavailable";

    private static final PaymentChannelManager INSTANCE = new PaymentChannelManager();

    public final Map<String, Payer> payers = new HashMap<>();
    public PayActionListener listener;
    public String currentPayType;
    public WeakReference<Activity> activityRef;

    private PaymentChannelManager() {
        payers.put("quickbank", new QuickPayPayer());
        payers.put("cardpay", new BankCardPayer());
        payers.put("cashier", new CashierPayer());
        // The channels under the pay types that they report their results by.
        payers.put("wxpay", new WechatMiniProgramPayer());
        payers.put("wxnppay", new WechatNpPayer());
        payers.put("dcep", new DcepPayer());
        payers.put("alipayhk_app", new AlipayHkPayer());
        payers.put("credit", new CreditPayer());
        // The web channel: the Alipay web pay, which pays on its web page.
        payers.put("alipaywap", new UtilsPayer());
    }

    public static PaymentChannelManager getInstance() {
        return INSTANCE;
    }

    /**
     * The channel of the pay type: one of the built-in ones, else one registered in
     * ServiceRegistry under the pay type; null when there is none.
     */
    public Payer getPayer(String payType) {
        Payer payer = payers.get(payType);
        if (payer != null) {
            return payer;
        }
        try {
            List<Payer> list = ServiceRegistry.loadServices(Payer.class, payType);
            if (list != null && !list.isEmpty()) {
                return list.get(0);
            }
        } catch (Throwable e) {
            PayLogger.error("PaymentChannelManager_getPayer", e.getMessage());
        }
        return null;
    }

    public void startPay(Activity activity, String payType, String url, String tradeNo, PayActionListener listener) {
        this.listener = listener;
        this.currentPayType = payType;
        this.activityRef = new WeakReference<>(activity);
        if (listener != null) {
            listener.onPayPreExecute(payType);
        }
        Payer payer = getPayer(payType);
        if (payer == null || activity == null) {
            PayFailInfo info = new PayFailInfo();
            info.setMsg("pay channel unavailable: " + payType);
            info.setErrorCodeString(ERROR_CODE_NO_CHANNEL);
            this.currentPayType = null;
            onPayFail(activity, payType, PayActionListener.PAY_FAIL, info);
            return;
        }
        payer.pay(activity, url, tradeNo);
    }

    public void onPaySuccess(Activity activity, String payType) {
        PayActionListener current = listener;
        if (current != null) {
            current.onPayFinished(payType, PayActionListener.PAY_SUCCESS, null);
        }
    }

    public void onPayFail(Activity activity, String payType, int result, PayFailInfo info) {
        PayActionListener current = listener;
        if (current != null) {
            current.onPayFinished(payType, result, info);
        }
    }

    /**
     * Takes the result of a pay screen opened by a payer: RESULT_OK is a success, anything else
     * a cancel. Answers false for other request codes or when no payment is under way.
     */
    public boolean consumeActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_PAY || currentPayType == null) {
            return false;
        }
        Activity activity = activityRef == null ? null : activityRef.get();
        String payType = currentPayType;
        currentPayType = null;
        if (resultCode == Activity.RESULT_OK) {
            onPaySuccess(activity, payType);
        } else {
            onPayFail(activity, payType, PayActionListener.PAY_CANCEL, null);
        }
        return true;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return consumeActivityResult(requestCode, resultCode, data);
    }

    /**
     * The page that the payment channels return to.
     */
    public static void bindActivity(Activity activity) {
        INSTANCE.activityRef = new WeakReference<>(activity);
    }

    /**
     * A channel came back to the app through a link. The link carries no verified result, so
     * the payment under way ends as cancelled.
     */
    public static void handleUri(Uri uri) {
        PayLogger.error("PaymentChannelManager_handleUri", String.valueOf(uri));
        INSTANCE.finishWithoutResult();
    }

    /**
     * The cashier page called back without a verified result: the payment under way ends as
     * cancelled.
     */
    public static void handleCallback() {
        INSTANCE.finishWithoutResult();
    }

    public static void handleMiniProgramResp(BaseResp resp) {
        handleWxResp(resp);
    }

    /**
     * The answer of the WeChat app: ERR_OK is paid, ERR_USER_CANCEL cancelled, anything else a
     * failure. Ignored when no payment is under way.
     */
    public static void handleWxResp(BaseResp resp) {
        PaymentChannelManager manager = INSTANCE;
        String payType = manager.currentPayType;
        if (resp == null || payType == null) {
            return;
        }
        manager.currentPayType = null;
        Activity activity = manager.activityRef == null ? null : manager.activityRef.get();
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            manager.onPaySuccess(activity, payType);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            manager.onPayFail(activity, payType, PayActionListener.PAY_CANCEL, null);
        } else {
            PayFailInfo info = new PayFailInfo();
            // WeChat often gives no text: the cashier's own failure text then.
            info.setMsg(!TextUtils.isEmpty(resp.errStr) || activity == null ? resp.errStr
                    : activity.getString(R.string.cashier__pay_error_msg_try_later));
            info.setErrorCodeString(String.valueOf(resp.errCode));
            manager.onPayFail(activity, payType, PayActionListener.PAY_FAIL, info);
        }
    }

    private void finishWithoutResult() {
        String payType = currentPayType;
        if (payType == null) {
            return;
        }
        currentPayType = null;
        Activity activity = activityRef == null ? null : activityRef.get();
        onPayFail(activity, payType, PayActionListener.PAY_CANCEL, null);
    }
}
