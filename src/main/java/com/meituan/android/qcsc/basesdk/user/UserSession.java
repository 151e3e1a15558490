package com.meituan.android.qcsc.basesdk.user;

import android.content.Context;

import com.meituan.passport.UserCenter;
import com.meituan.passport.pojo.LogoutInfo;

/**
 * The signed-in user of the business code, kept by the sign-in library's {@link UserCenter}.
 */
public class UserSession {

    public static UserCenter getUserCenter(Context context) {
        return UserCenter.getInstance(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /**
     * Signs the user out for a reason that the app found (not by the user's own choice).
     */
    public static void logoutWithInfo(Context context, LogoutInfo logoutInfo) {
        getUserCenter(context).negativeLogout(logoutInfo, null);
    }
}
