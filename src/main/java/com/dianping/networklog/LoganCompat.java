/*
 * Deprecated static shims that map an older logging API onto Logan and TimeUtils; each method
 * forwards its arguments and keeps no state.
 */
package com.dianping.networklog;

import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Deprecated
public class LoganCompat {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every message is written under log type 4 through the two-argument Logan.w.
     */
    @Deprecated
    public static void writeLog(String msg) {
        Object[] args = {msg};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9844842)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9844842);
            return;
        }
        Logan.w(msg, 4);
    }

    /**
     * startTime reaches Logan.s wrapped as a one-element array, with an empty second argument;
     * endTime is not used at all.
     */
    @Deprecated
    public static void sendLogs(String startTime, String endTime, String keyword) {
        Object[] args = {startTime, endTime, keyword};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2181496)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2181496);
            return;
        }
        // 忽略了关键字和精确时间
        Logan.s(new String[] {startTime}, "");
    }

    /**
     * @return 获得时间戳
     */
    @Deprecated
    public static long getCurrentTime() {
        // Same value as getTimestamp: both return TimeUtils.now() unchanged.
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 5606080)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 5606080);
        }
        return TimeUtils.now();
    }

    /**
     * @return 获得时间戳
     */
    @Deprecated
    public static long getTimestamp() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 11274865)) {
            return (Long) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 11274865);
        }
        return TimeUtils.now();
    }

    /**
     * @param msg  信息日志
     * @param time 信息时间
     * @deprecated 信息日志记录
     */
    @Deprecated
    public static void writeLogWithTime(final String msg, final int status, long time, long transferDuration) {
        Object[] args = {msg, new Integer(status), new Long(time), new Long(transferDuration)};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 3409237)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, 3409237);
            return;
        }
        // status is used as the log type, with flag 1 and no tags; time and transferDuration fill
        // the two trailing slots that LogBatchWriter fills with its create and last times.
        Logan.w(msg, status, 1, null, time, transferDuration);
    }
}
