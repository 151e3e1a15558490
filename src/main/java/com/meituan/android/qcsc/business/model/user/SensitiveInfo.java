/*
 * Gson model holding one int flag read from existSensitiveInfo.
 */
package com.meituan.android.qcsc.business.model.user;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class SensitiveInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("existSensitiveInfo")
    public int existSensitiveInfo;

    /**
     * Any nonzero value gives true, including negative ones such as -1; only 0 gives false.
     */
    public boolean hasSensitiveInfo() {
        return this.existSensitiveInfo != 0;
    }
}
