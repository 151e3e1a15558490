/*
 * Models the outcome of a cashier session, made of a status string, a trade number and a unique
 * id, and broadcasts it inside the app. Callers start from one of the static factories, each of
 * which presets the status on a CashierResultBuilder. They then add the trade number and unique
 * id, call build, and call publish on the result. publish serializes the object to JSON and sends
 * it as a local broadcast. CashierResultBroadcastReceiver decodes that broadcast and hands the
 * result to CashierResultNotifier, which routes it by uniqueId.
 */
package com.meituan.android.cashier.launcher;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.meituan.android.paybase.utils.GsonUtils2;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.android.paycommon.lib.config.MTPayConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

@JsonBean
public class CashierResult implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String KEY_RESULT_STATUS_SUCCESS = "success"; // 支付成功
    public static final String KEY_RESULT_STATUS_FAIL = "fail"; // 支付失败
    public static final String KEY_RESULT_STATUS_CANCEL = "cancel"; // 支付取消
    public static final String KEY_RESULT_STATUS_UNKNOWN = "unknown"; // 支付结果未知
    public static final String KEY_RESULT_STATUS_ALREADY_PAYED = "alreadyPayed"; // 已支付过

    public String status;
    public String tradeNo;
    /**
     * publish and CashierResultBroadcastReceiver both use GsonUtils2.getFixedNumberGson, so the
     * JSON written here is read back into these same three fields. uniqueId is the key
     * CashierResultNotifier uses to find the listener.
     */
    public String uniqueId;

    public static CashierResultBuilder newAlreadyPayedResult() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 4740892)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 4740892);
        }
        return new CashierResultBuilder().withStatus(KEY_RESULT_STATUS_ALREADY_PAYED);
    }

    public static CashierResultBuilder newCancelResult() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 7423886)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 7423886);
        }
        return new CashierResultBuilder().withStatus(KEY_RESULT_STATUS_CANCEL);
    }

    public static CashierResultBuilder newFailResult() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 14293420)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 14293420);
        }
        return new CashierResultBuilder().withStatus(KEY_RESULT_STATUS_FAIL);
    }

    /**
     * Accepts any status string, including values outside the KEY_RESULT_STATUS constants and
     * null. Nothing is checked.
     */
    public static CashierResultBuilder newResult(String status) {
        if (PatchProxy.isSupport(new Object[]{status}, null, changeQuickRedirect, 2345272)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[]{status}, null, changeQuickRedirect, 2345272);
        }
        return new CashierResultBuilder().withStatus(status);
    }

    public static CashierResultBuilder newSuccessResult() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5013119)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5013119);
        }
        return new CashierResultBuilder().withStatus(KEY_RESULT_STATUS_SUCCESS);
    }

    public static CashierResultBuilder newUnknownResult() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 5005752)) {
            return (CashierResultBuilder) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 5005752);
        }
        return new CashierResultBuilder().withStatus(KEY_RESULT_STATUS_UNKNOWN);
    }

    public void publish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10183173)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10183173);
            return;
        }
        // The action must match the filter from CashierResultBroadcastReceiver.createIntentFilter,
        // or the receiver never sees this intent.
        Intent intent = new Intent(CashierResultBroadcastReceiver.ACTION_CASHIER_RESULT);
        String value = GsonUtils2.getFixedNumberGson().toJson(this);
        intent.putExtra(CashierResultBroadcastReceiver.EXTRA_CASHIER_RESULT, value);

        // LocalBroadcastManager keeps the broadcast inside this process and queues it for the main
        // thread, so delivery happens after publish returns. Delivery also requires that
        // CashierResultNotifier.registerReceiver2 has already registered the receiver.
        Context context = MTPayConfig.getProvider().getApplicationContext();
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getStatus() {
        return status;
    }

    public String getTradeNo() {
        return tradeNo;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTradeNo(String tradeNo) {
        this.tradeNo = tradeNo;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /**
     * Holds the three values until build copies them into a new CashierResult; any value never set
     * stays null. The same builder can be built more than once, and each call yields a separate
     * object.
     */
    public static class CashierResultBuilder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public String status;
        public String tradeNo;
        public String uniqueId;

        public CashierResult build() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15901423)) {
                return (CashierResult) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15901423);
            }
            CashierResult cashierResult = new CashierResult();
            cashierResult.setStatus(status);
            cashierResult.setTradeNo(tradeNo);
            cashierResult.setUniqueId(uniqueId);
            return cashierResult;
        }

        /**
         * Each with method returns the builder for chaining, as in
         * newSuccessResult().withTradeNo(t).withUniqueId(id).build(). A later call overwrites an
         * earlier one, so withStatus after a factory replaces the preset status.
         */
        public CashierResultBuilder withStatus(String status) {
            this.status = status;
            return this;
        }

        public CashierResultBuilder withTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
            return this;
        }

        public CashierResultBuilder withUniqueId(String uniqueId) {
            this.uniqueId = uniqueId;
            return this;
        }
    }
}
