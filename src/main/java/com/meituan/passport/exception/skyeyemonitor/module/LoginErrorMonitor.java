package com.meituan.passport.exception.skyeyemonitor.module;

import com.meituan.passport.exception.skyeyemonitor.SkyeyeConstants;
import com.sankuai.meituan.skyeye.library.core.SkyeyeManager;

import java.util.Map;

/**
 * Reports to skyeye the sign-in errors the server answered (the code, with its message in the
 * extra map).
 */
public class LoginErrorMonitor {

    public static final String MODULE = "login_error";

    public void report(int code, Map extra) {
        SkyeyeManager.getMonitor().reportError(SkyeyeConstants.BIZ_PASSPORT, MODULE, MODULE + "_" + code,
                String.valueOf(code), extra);
    }
}
