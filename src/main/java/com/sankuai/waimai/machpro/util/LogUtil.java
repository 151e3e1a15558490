package com.sankuai.waimai.machpro.util;

import android.util.Log;

/**
 * Mach Pro 的错误日志
 */
public class LogUtil {
    public static void error(String msg) {
        Log.e(LogUtil2.TAG, String.valueOf(msg));
    }
}
