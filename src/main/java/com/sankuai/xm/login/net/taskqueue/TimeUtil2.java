/*
 * Returns wall-clock milliseconds used for the task queue's due-time checks.
 */
package com.sankuai.xm.login.net.taskqueue;

public class TimeUtil2 {
    /**
     * 获取当前时间，默认获取系统时间
     */
    public static long currentTime() {
        return System.currentTimeMillis();
    }
}
