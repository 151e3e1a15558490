/*
 * Gson-mapped user record; ChatSessionApi.queryUserInfo delivers it through a DataCallback.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class UserInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("userName")
    public String userName;
}
