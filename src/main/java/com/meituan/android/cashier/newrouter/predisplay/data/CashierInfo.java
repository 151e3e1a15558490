/*
 * Holds the Gson-mapped cashier description: a type string plus two loosely typed maps, with
 * static helpers that validate it and pull out a toast message.
 */
package com.meituan.android.cashier.newrouter.predisplay.data;

import android.support.annotation.Keep;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Map;

@Keep
public class CashierInfo implements Serializable {

    public static final String TOAST_FOR_UNABLE_PAY_TYPE = "pay_type_unable_toast";

    @SerializedName("cashierType")
    public String cashierType;

    @SerializedName("displayData")
    public Map<String, Object> displayData;

    @SerializedName("pagePromptInfo")
    public Map<String, Object> pagePromptInfo;

    public String getCashierType() {
        return cashierType;
    }

    public Map<String, Object> getDisplayData() {
        return displayData;
    }

    public Map<String, Object> getPagePromptInfo() {
        return pagePromptInfo;
    }

    public void setCashierType(String cashierType) {
        this.cashierType = cashierType;
    }

    public void setDisplayData(Map<String, Object> displayData) {
        this.displayData = displayData;
    }

    public void setPagePromptInfo(Map<String, Object> pagePromptInfo) {
        this.pagePromptInfo = pagePromptInfo;
    }

    /**
     * False for a null info or for a cashierType that is null or "", so a non-null object alone is
     * not enough to count as legal.
     */
    public static boolean isLegal(CashierInfo cashierInfo) {
        return cashierInfo != null && !TextUtils.isEmpty(cashierInfo.cashierType);
    }

    /**
     * Returns null when the info, the prompt map or the key is missing; any other value goes
     * through String.valueOf, so a Boolean true becomes "true".
     */
    public static String toast(CashierInfo cashierInfo) {
        if (cashierInfo != null && cashierInfo.pagePromptInfo != null) {
            Object o = cashierInfo.pagePromptInfo.get(TOAST_FOR_UNABLE_PAY_TYPE);
            return o != null ? String.valueOf(o) : null;
        }
        return null;
    }
}
