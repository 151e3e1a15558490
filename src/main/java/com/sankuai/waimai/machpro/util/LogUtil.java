/*
 * Logs msg as an error under the MachPro tag, through LogUtil2.
 */
package com.sankuai.waimai.machpro.util;

/**
 * Mach Pro 的错误日志
 */
public class LogUtil {
    public static void error(String msg) {
        LogUtil2.logError(msg);
    }
}
