/*
 * Response body for /user/info; Gson fills user from the JSON "user" object, and it stays null
 * when that key is absent.
 */
package com.meituan.qcs.c.android.app.user;

import com.google.gson.annotations.SerializedName;
import com.meituan.passport.pojo.User;
import com.meituan.robust.ChangeQuickRedirect;

public class UserInfoResponse {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("user")
    public User user;
}
