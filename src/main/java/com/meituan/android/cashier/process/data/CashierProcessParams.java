/*
 * Request data decoded from the bridge call's JSON: a process name and a free-form business_params
 * map, handed as one object to the chosen process's createFragment.
 */
package com.meituan.android.cashier.process.data;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.Map;

@Keep
public class CashierProcessParams implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Also the name looked up in ServiceLocator to find the CashierProcess.
     */
    @SerializedName("process")
    public String process;

    @SerializedName("business_params")
    public Map<String, Object> businessParams;

    public static boolean isLegal(CashierProcessParams params) {
        if (PatchProxy.isSupport(new Object[]{params}, null, changeQuickRedirect, 5092988)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{params}, null, changeQuickRedirect, 5092988);
        }
        // Legal means non-null with a non-empty process name; businessParams may be null or empty.
        return params != null && !TextUtils.isEmpty(params.process);
    }

    public Map<String, Object> getBusinessParams() {
        return businessParams;
    }

    public String getProcess() {
        return process;
    }
}
