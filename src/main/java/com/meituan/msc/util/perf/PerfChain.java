/*
 * Wraps one PerfEvent so its report settings can be set in a single chained expression. addParam
 * adds a key and value to the event's arguments, setLevel passes the level to the event as its
 * event id, and enable marks the event for reporting. Each setter returns the same PerfChain, so
 * every call in a chain acts on the delegate given to the constructor.
 */
package com.meituan.msc.util.perf;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerfChain {
    /**
     * Static hook checked at the start of each method. When PatchProxy.isSupport reports a
     * replacement, the call goes to PatchProxy.accessDispatch and the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public PerfEvent delegate;

    public PerfChain(@NonNull PerfEvent delegate) {
        Object[] objArr = {delegate};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7918010)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7918010);
        } else {
            this.delegate = delegate;
        }
    }

    public PerfChain addParam(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12770679)) {
            return (PerfChain) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12770679);
        }
        delegate.addArg(key, value);
        return this;
    }

    public PerfChain setLevel(int level) {
        Object[] objArr = {new Integer(level)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13831632)) {
            return (PerfChain) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13831632);
        }
        delegate.setEventId(level);
        return this;
    }

    public PerfChain enable() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1025161)) {
            return (PerfChain) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1025161);
        }
        delegate.setShouldReport(true);
        return this;
    }
}
