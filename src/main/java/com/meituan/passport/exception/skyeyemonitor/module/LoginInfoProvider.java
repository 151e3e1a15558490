package com.meituan.passport.exception.skyeyemonitor.module;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.meituan.passport.login.LoginChannel;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.HashMap;
import java.util.Map;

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

    /**
     * A sign-in failed: reported with the last sign-in's way.
     */
    public static void onLoginFailed() {
        Map<String, Object> extra = new HashMap<>();
        extra.put("loginType", getLoginType());
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, SkyeyeConstants.LOGIN_PROCESS, "login_failed",
                "登录失败", extra);
    }
}
