/*
 * Reply sent back to the web page when a cashier process ends, serialized under the keys process,
 * process_status and promotion. The three factories set process_status to success, fail or cancel
 * and copy the requested process name. Only success carries a Promotion, so fail and cancel leave
 * that field null.
 */
package com.meituan.android.cashier.process.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paycommon.lib.coupon.model.Promotion;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Keep together with the SerializedName names holds the JSON keys fixed even if code shrinking
 * renames the fields.
 */
@Keep
public class CashierProcessCallbackParams implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Echoes the process name from the incoming CashierProcessParams.
     */
    @SerializedName("process")
    public String process;

    /**
     * One of success, fail or cancel when built by the factories, though the setter accepts any
     * string.
     */
    @SerializedName("process_status")
    public String processStatus;

    /**
     * For success this is the Promotion passed in, which is not checked for null.
     */
    @SerializedName("promotion")
    public Promotion promotion;

    public static CashierProcessCallbackParams success(String process, Promotion promotion) {
        if (PatchProxy.isSupport(new Object[]{process, promotion}, null, changeQuickRedirect, 5586715)) {
            return (CashierProcessCallbackParams) PatchProxy.accessDispatch(
                    new Object[]{process, promotion}, null, changeQuickRedirect, 5586715);
        }
        // Each factory returns a fresh instance, so replies never share state.
        CashierProcessCallbackParams params = new CashierProcessCallbackParams();
        params.setProcessStatus("success");
        params.setProcess(process);
        params.setPromotion(promotion);
        return params;
    }

    public static CashierProcessCallbackParams fail(String process) {
        if (PatchProxy.isSupport(new Object[]{process}, null, changeQuickRedirect, 13392398)) {
            return (CashierProcessCallbackParams) PatchProxy.accessDispatch(
                    new Object[]{process}, null, changeQuickRedirect, 13392398);
        }
        CashierProcessCallbackParams params = new CashierProcessCallbackParams();
        params.setProcessStatus("fail");
        params.setProcess(process);
        return params;
    }

    public static CashierProcessCallbackParams cancel(String process) {
        if (PatchProxy.isSupport(new Object[]{process}, null, changeQuickRedirect, 5616213)) {
            return (CashierProcessCallbackParams) PatchProxy.accessDispatch(
                    new Object[]{process}, null, changeQuickRedirect, 5616213);
        }
        CashierProcessCallbackParams params = new CashierProcessCallbackParams();
        params.setProcessStatus("cancel");
        params.setProcess(process);
        return params;
    }

    public String getProcess() {
        return process;
    }

    public String getProcessStatus() {
        return processStatus;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public void setProcessStatus(String processStatus) {
        this.processStatus = processStatus;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }
}
