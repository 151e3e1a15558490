/*
 * Gson model of a guide switch and its trigger strategy, where open is compared against ENABLED.
 */
package com.meituan.android.qcsc.business.model.location;

import com.google.gson.annotations.SerializedName;

public class UserGuide {

    @SerializedName("open")
    public int open;
    @SerializedName("triggerStrategy")
    public int triggerStrategy;

    public static final int ENABLED = 1;
}
