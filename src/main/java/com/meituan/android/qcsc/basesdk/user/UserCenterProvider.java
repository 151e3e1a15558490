package com.meituan.android.qcsc.basesdk.user;

import android.content.Context;

import com.meituan.passport.UserCenter;

/**
 * The sign-in center; the same as {@link UserSession#getUserCenter(Context)}.
 */
public class UserCenterProvider {

    public static UserCenter getUserCenter(Context context) {
        return UserSession.getUserCenter(context);
    }
}
