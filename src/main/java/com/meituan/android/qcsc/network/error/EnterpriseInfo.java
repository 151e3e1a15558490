/*
 * Gson-mapped holder for the startAddress string sent inside an error message's enterpriseInfo
 * object.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class EnterpriseInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("startAddress")
    public String startAddress;
}
