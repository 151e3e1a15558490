/*
 * Gson-mapped error body whose single clientType int is meant to be compared against the three
 * CLIENT_TYPE constants. When the clientType key is absent, the field stays at 0, which matches
 * none of them.
 */
package com.meituan.android.qcsc.network.error;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ErrorBody {
    public static final int CLIENT_TYPE_ONE = 1; // 返回startAddress和enterpriseToken

    public static final int CLIENT_TYPE_TWO = 2; // 强制要求重新选择登录企业

    public static final int CLIENT_TYPE_THREE = 3; // 返回权限信息

    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("clientType")
    public int clientType;
}
