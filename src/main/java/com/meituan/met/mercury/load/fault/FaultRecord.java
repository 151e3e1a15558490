/*
 * Holds one request outcome and the time it was recorded, as kept in FaultMonitor's window. The
 * timestamp comes from elapsedRealtime at construction, which keeps counting through deep sleep
 * and ignores wall-clock changes, so window expiry measures real elapsed time.
 */
package com.meituan.met.mercury.load.fault;

import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 请求记录，用于故障检测
 */
public class FaultRecord {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 记录创建时间戳(elapsedRealtime)
     */
    public long timestamp;
    /**
     * 请求是否成功
     */
    public boolean success;

    public FaultRecord(boolean success) {
        Object[] args = {new Byte(success ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, 11605996)) {
            PatchProxy.accessDispatch(args, this, redirect, 11605996);
            return;
        }
        this.success = success;
        this.timestamp = SystemClock.elapsedRealtime();
    }

}
