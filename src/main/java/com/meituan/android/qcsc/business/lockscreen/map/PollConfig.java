/*
 * Polling settings mapped by Gson from the JSON keys pullInterval and pushEnable, both ints;
 * DEFAULT_FLAG holds 1.
 */
package com.meituan.android.qcsc.business.lockscreen.map;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PollConfig {
    public static final int DEFAULT_FLAG = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("pullInterval")
    public int pullInterval;
    @SerializedName("pushEnable")
    public int pushEnable;
}
