/*
 * Holds the login page's log tag and decides whether back presses are handled, which it learns
 * from the plugin-supplied feature switch.
 */
package com.meituan.passport;

import com.meituan.passport.plugins.FeatureSwitch;
import com.meituan.passport.plugins.PluginManager;

/**
 * 登录页通用处理类
 */
public class LoginHelper {

    public static final String TAG = "LoginActivity-->";

    // 由插件提供的开关决定，未提供时为 false
    public static boolean isBackHandled() {
        FeatureSwitch featureSwitch = PluginManager.getInstance().getFeatureSwitch();
        if (featureSwitch != null) {
            return featureSwitch.isEnabled();
        }
        return false;
    }
}
