/*
 * Gson-mapped on/off flag with a data string; @Keep keeps code shrinking from removing the class.
 */
package com.meituan.android.qcsc.business.monitor;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class QcscMonitorConfig {
    /**
     * DEFAULT takes the Java defaults, open false and data null, and is one shared instance.
     */
    public static final QcscMonitorConfig DEFAULT = new QcscMonitorConfig();
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("data")
    public String data;

    @SerializedName("open")
    public boolean open;
}
