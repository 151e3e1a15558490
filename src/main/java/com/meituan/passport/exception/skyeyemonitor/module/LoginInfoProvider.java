package com.meituan.passport.exception.skyeyemonitor.module;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.login.LoginChannel;

/**
 * The sign-in that the monitors describe: the channel of the last sign-in of this device.
 */
public class LoginInfoProvider {

    /**
     * The key of the sign-in way ("dynamic", "account", ...), "" before the first sign-in.
     */
    public static String getLoginType() {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return "";
        }
        LoginChannel.Type type = LoginChannel.getInstance(context).getLastLoginType();
        return type == null ? "" : type.getValue();
    }

    /**
     * What is known of the sign-in; "" when nothing is.
     */
    public static String getLoginInfo() {
        return getLoginType();
    }
}
