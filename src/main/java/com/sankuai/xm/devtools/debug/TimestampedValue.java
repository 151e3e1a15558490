/*
 * Pairs a value with a wall-clock time in milliseconds. The time is taken at construction, and it
 * can later be refreshed to now or set explicitly.
 */
package com.sankuai.xm.devtools.debug;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimestampedValue<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This holds milliseconds since the epoch from System.currentTimeMillis, unless setTimestamp
     * overwrote it. It can move backwards if the device clock is changed.
     */
    public long timestamp;
    public T value;

    public TimestampedValue(T t) {
        Object[] objArr = {t};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3095230)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3095230);
            return;
        }
        this.value = t;
        this.timestamp = System.currentTimeMillis();
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public T getValue() {
        return this.value;
    }

    public void setTimestamp(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16140235)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16140235);
        } else {
            this.timestamp = j;
        }
    }

    /**
     * Changing the value leaves the timestamp as it was. Call refreshTimestamp afterwards if the
     * time should mark the update.
     */
    public void setValue(T t) {
        this.value = t;
    }

    public void refreshTimestamp() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1063300)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1063300);
        } else {
            this.timestamp = System.currentTimeMillis();
        }
    }
}
