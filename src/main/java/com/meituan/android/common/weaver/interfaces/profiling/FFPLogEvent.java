/*
 * Pairs an FFPStartEvent with an int bit mask of enabled log types and checks single types against
 * that mask. Each method first asks PatchProxy.isSupport whether a redirect exists for its id; if
 * so, it returns the accessDispatch result and skips its own body.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用&运算符可以知道哪些类型被设置了
 */
public class FFPLogEvent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FFPStartEvent startEvent;

    // 位标志,用 & 运算判断某类型是否开启
    public int enableType;

    public FFPLogEvent(FFPStartEvent startEvent, int enableType) {
        if (PatchProxy.isSupport(new Object[]{startEvent, enableType}, this, changeQuickRedirect, 7304380)) {
            PatchProxy.accessDispatch(new Object[]{startEvent, enableType}, this, changeQuickRedirect, 7304380);
            return;
        }
        this.startEvent = startEvent;
        this.enableType = enableType;
    }

    public boolean isTypeEnabled(int type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, 448415)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, 448415);
        }
        // Any shared bit counts. With enableType 3, type 2 gives 2&3=2, which is true, and type 4
        // gives 0, which is false. Type 0 (LOG_TYPE_NONE) is always false.
        return (type & enableType) != 0;
    }

    @NonNull
    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, 2292841)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, 2292841);
        }
        return "FFPLogEvent{" +
                "startEvent=" + startEvent +
                ", enableType=" + enableType +
                '}';
    }
}
