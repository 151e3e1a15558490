/*
 * Gson model for one tip, made of its text, a color string, an action and its action data; the
 * three ACTION_ constants are the action values the code gives names to.
 */
package com.meituan.android.qcsc.business.order.model.tips;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class TipsInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String ACTION_REDIRECT = "redirect";
    public static final String ACTION_CUSTOMER_SERVICE_CENTER = "customer_service_center";
    public static final String ACTION_REORDER_CALL_DRIVER = "reorder_call_driver";

    @SerializedName("text")
    public String text;

    @SerializedName("color")
    public String color;

    @SerializedName("action")
    public String action;
 
    @SerializedName("actionData")
    public String actionData;
 
    /**
     * Being transient, Gson neither reads nor writes it, so after parsing it is null until code
     * sets it.
     */
    public transient Bundle extras;
 
}
