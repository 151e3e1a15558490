/*
 * Starts a payment through the quick bank channel and turns the channel's result into
 * QuickBankCallback calls. startQuickBankPay hands the payment parameters and trade number to
 * PaymentChannelManager, with this presenter as the PayActionListener. The channel answers through
 * onPayFinished, which delegates to handleResult. handleResult maps the integer result to the
 * pending, cancel, switch-channel, refresh or promotion paths. On result 1, handlePayInfo parses
 * the promotion from the fail info's extra JSON, reports the final amount through
 * DiscountMonitorHelper, and then delivers the promotion from the callback that ActivityCheckUtils
 * invokes.
 */
package com.meituan.android.cashier.business;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.cashier.newrouter.NewCashierParams;
import com.meituan.android.cashier.newrouter.RouterContext;
import com.meituan.android.pay.utils.DiscountMonitorHelper;
import com.meituan.android.paybase.moduleinterface.payment.PayActionListener;
import com.meituan.android.paybase.moduleinterface.payment.PayFailInfo;
import com.meituan.android.paybase.utils.ActivityCheckUtils;
import com.meituan.android.paybase.utils.ActivityUtils;
import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.JsonHelper;
import com.meituan.android.paybase.utils.SafeRunner;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.android.paymentchannel.PaymentChannelManager;
import com.meituan.android.payrouter.utils.ProxyHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class QuickBankPresenter extends RouterContext implements PayActionListener {

    public QuickBankCallback callback;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Boolean key in the fail info's extra JSON. On result 0 it turns pending into a refresh.
     */
    public static final String refreshPageKey = "refresh_page";
    /**
     * Passed to onRefresh as the pay type when the channel reports result 11.
     */
    public static final String payFailKey = "meituanpay_fail";

    public QuickBankPresenter(FragmentActivity activity, NewCashierParams cashierParams, QuickBankCallback callback) {
        super(activity, cashierParams);
        if (PatchProxy.isSupport(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 11266616)) {
            PatchProxy.accessDispatch(new Object[]{activity, cashierParams, callback}, this, changeQuickRedirect, 11266616);
            return;
        }

        this.callback = callback;
    }

    /**
     * Listener entry point for the channel. handleResult's return value is not used on this path.
     */
    @Override
    public void onPayFinished(String payChannelType, int payResult, PayFailInfo failInfo) {
        if(PatchProxy.isSupport(new Object[]{payChannelType, payResult, failInfo}, this, changeQuickRedirect, 15273892)){
            PatchProxy.accessDispatch(new Object[]{payChannelType, payResult, failInfo}, this, changeQuickRedirect, 15273892);
            return;
        }

        handleResult(payChannelType, payResult, failInfo);
    }

    @Override
    public void onPayPreExecute(String s) {

    }

    /**
     * Returns false for any other channel, so a caller can route those results elsewhere. A quick
     * bank result returns true even when its code matches no branch. For example, result 5 fires
     * no callback and still returns true. Mapping: 1 goes to handlePayInfo, -1 to onCancel, 0 to
     * onPending or onRefresh, 10 to onSwitchChannel, and 11 to onRefresh with payFailKey.
     */
    public boolean handleResult(String payChannelType, int payResult, PayFailInfo failInfo) {
        if(PatchProxy.isSupport(new Object[]{payChannelType, payResult, failInfo}, this, changeQuickRedirect, 3088095)){
            return (boolean) PatchProxy.accessDispatch(new Object[]{payChannelType, payResult, failInfo}, this, changeQuickRedirect, 3088095);
        }

        // only quick bank results are handled here
        if (!TextUtils.equals("quickbank", payChannelType)) {
            return false;
        }

        if (payResult == 1) {
            handlePayInfo(payChannelType, failInfo);
        } else if (payResult == -1) {
            getCallback().onCancel();
        } else if (payResult == 0) {
            // A null failInfo goes straight to onPending. An extra of {"refresh_page":true}
            // refreshes with a null pay type instead.
            if (failInfo != null && JsonHelper.parse(failInfo.getExtra()).getBoolean(refreshPageKey)) {
                getCallback().onRefresh(null);
            }else {
                getCallback().onPending();
            }
        } else if (payResult == 10) {
            getCallback().onSwitchChannel();
        } else if (payResult == 11) {
            getCallback().onRefresh(payFailKey);
        }

        return true;
    }

    /**
     * A null failInfo reports a null promotion right away and skips both parsing and the discount
     * report.
     */
    public final void handlePayInfo(String payChannelType, PayFailInfo failInfo) {
        if(PatchProxy.isSupport(new Object[]{payChannelType, failInfo}, this, changeQuickRedirect, 2083367)){
            PatchProxy.accessDispatch(new Object[]{payChannelType, failInfo}, this, changeQuickRedirect, 2083367);
            return;
        }

        if (failInfo == null) {
            getCallback().onPromotionLoaded(null);
            return;
        }

        // parsePromotion declares Throwable, so it runs inside SafeRunner.run2 and the promotion
        // is read from that result.
        Promotion promotion = (Promotion) SafeRunner.run2(() -> parsePromotion(failInfo))
                .getValue();

        // The report is sent before the activity check, tagged with the channel type and this
        // cashier's unique id.
        DiscountMonitorHelper
                .getInstance()
                .saveFinalMoneyAndReport(payChannelType, promotion, getCashierParams().getCashierUniqueId());

        // updatePromotion delivers the promotion whatever isSuccess is, so the check decides when
        // delivery happens, not whether.
        ActivityCheckUtils.check(getActivity(), isSuccess -> updatePromotion(promotion, isSuccess));
    }

    /**
     * isSuccess is not read here. The flag takes part only in the patch dispatch arguments.
     */
    private void updatePromotion(Promotion promotion, boolean isSuccess) {
        if(PatchProxy.isSupport(new Object[]{promotion, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4461729)){
            PatchProxy.accessDispatch(new Object[]{promotion, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4461729);
            return;
        }

        getCallback().onPromotionLoaded(promotion);
    }

    /**
     * Static, and needs no presenter state. "pay_promotion" is read as a string holding JSON,
     * which the fixed-number Gson then maps to a Promotion.
     */
    public static Promotion parsePromotion(PayFailInfo failInfo) throws Throwable {
        if(PatchProxy.isSupport(new Object[]{failInfo}, null, changeQuickRedirect, 11018358)){
            return(Promotion) PatchProxy.accessDispatch(new Object[]{failInfo}, null, changeQuickRedirect, 11018358);
        }

        JsonHelper jsonHelper = JsonHelper.parse(failInfo.getExtra());
        return GsonUtils2.getFixedNumberGson()
                .fromJson(jsonHelper.getString("pay_promotion"), Promotion.class);
    }

    /**
     * If the activity is not alive, no payment starts and no callback will ever fire for this
     * call.
     */
    public void startQuickBankPay(String payType, String payParams) {
        if(PatchProxy.isSupport(new Object[]{payType, payParams}, this, changeQuickRedirect, 8265467)){
            PatchProxy.accessDispatch(new Object[]{payType, payParams}, this, changeQuickRedirect, 8265467);
            return;
        }

        FragmentActivity activity = getActivity();
        if(ActivityUtils.isActivityAlive(activity)){
            // the channel is always quick bank, whatever payType says
            PaymentChannelManager.getInstance().startPay(activity, "quickbank", payParams, getCashierParams().getTradeNo(), this);
        }
    }

    public final QuickBankCallback getCallback() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 8645381)){
            return (QuickBankCallback) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 8645381);
        }

        return ProxyHelper.orDefault(QuickBankCallback.class, callback);
    }
}
