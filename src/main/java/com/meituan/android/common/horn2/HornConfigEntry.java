/*
 * Keeps one named configuration's current controller with its fetch time and TTL, and decides
 * under the object's monitor whether getConfigIfValid hands that controller back. setConfig swaps
 * controllers, while markFetched and setTtlMinutes change the timing that check reads; all four
 * synchronized methods share one lock.
 */
package com.meituan.android.common.horn2;

import android.support.annotation.GuardedBy;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class HornConfigEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String name;
    public String path;
    @GuardedBy("this")
    public HornController config;
    @GuardedBy("this")
    public long fetchTime;
    @GuardedBy("this")
    public long ttlMinutes;
    public volatile long updateTime;
    public volatile Boolean loaded;

    public HornConfigEntry(String name) {
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, 14307197)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, 14307197);
            return;
        }
        this.name = name;
    }

    /**
     * Gives null when there is no controller or it is still pending. Otherwise it returns the
     * controller if a server confirmation is pending, if fetchTime is 1, or if a positive TTL has
     * elapsed. Example: ttlMinutes 5 gives 300000 ms, so with fetchTime 1000 a nowMillis of 301001
     * (elapsed 300001) returns it and 301000 gives null. A ttlMinutes of 0 or less never passes
     * the elapsed test.
     */
    public synchronized @Nullable HornController getConfigIfValid(long nowMillis) {
        if (PatchProxy.isSupport(new Object[]{new Long(nowMillis)}, this, changeQuickRedirect, 6802056)) {
            return (HornController) PatchProxy.accessDispatch(new Object[]{new Long(nowMillis)}, this, changeQuickRedirect, 6802056);
        }
        if (this.config == null || this.config.isPending()) {
            return null;
        } else if (this.config.isServerConfirmPending()) {
            return this.config;
        } else if (fetchTime == 1L) {
            return this.config;
        } else if (this.ttlMinutes > 0 && (nowMillis - fetchTime) > this.ttlMinutes * 60L * 1000L) {
            return this.config;
        }
        return null;
    }

    public synchronized void markFetched() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10050515)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10050515);
            return;
        }
        // 1 is the value getConfigIfValid tests for, so after this call a present, non-pending
        // controller is always returned.
        fetchTime = 1L;
    }

    public synchronized void setTtlMinutes(long ttlMinutes) {
        if (PatchProxy.isSupport(new Object[]{new Long(ttlMinutes)}, this, changeQuickRedirect, 8385492)) {
            PatchProxy.accessDispatch(new Object[]{new Long(ttlMinutes)}, this, changeQuickRedirect, 8385492);
            return;
        }
        this.ttlMinutes = ttlMinutes;
    }

    public synchronized void setConfig(@NonNull HornController config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, 7073700)) {
            PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, 7073700);
            return;
        }
        // The outgoing controller receives its replacement before the field changes; with no
        // previous controller this step is skipped.
        if (this.config != null) this.config.unregisterFrom(config);
        this.config = config;
        config.setAttached();
    }

    @Nullable
    public synchronized HornController getConfig() {
        return this.config;
    }
}
