/*
 * Keeps one process-wide registry, reached through getInstance, that maps timer ids to JsTimer
 * objects. addTimer registers a timer under a free id. clearTimer calls onDestroy on the timer and
 * then drops its entry. destroyTimersOf calls onDestroy on each registered timer whose getMach
 * equals the given Mach. The map is a ConcurrentHashMap, so calls from different threads need no
 * extra locking.
 */
package com.sankuai.waimai.mach.jsv8.jsinterface.timer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.waimai.mach.Mach;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TimerManager {
    /**
     * Volatile so that double-checked locking in getInstance hands other threads a fully
     * constructed manager.
     */
    public static volatile TimerManager instance;
    public static ChangeQuickRedirect changeQuickRedirect;
    public Map<Long, JsTimer> timers;

    public TimerManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6063966)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6063966);
        } else {
            this.timers = new ConcurrentHashMap<>();
        }
    }

    public static TimerManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2173353)) {
            return (TimerManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2173353);
        }
        // The outer check skips the lock once the manager exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (TimerManager.class) {
                if (instance == null) {
                    instance = new TimerManager();
                }
            }
        }
        return instance;
    }

    public void addTimer(Long l, JsTimer jsTimer) {
        Object[] objArr = {l, jsTimer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16747622)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16747622);
        } else if (!this.timers.containsKey(l)) {
            this.timers.put(l, jsTimer);
        }
    }

    public void clearTimer(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5001465)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5001465);
            return;
        }
        // onDestroy runs while the entry is still in the map. An unknown id does nothing.
        JsTimer timer = getTimer(j);
        if (timer != null) {
            timer.onDestroy();
            removeTimer(Long.valueOf(j));
        }
    }

    public final JsTimer getTimer(long j) {
        Object[] objArr = {new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13343877)) {
            return (JsTimer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13343877);
        }
        if (this.timers.containsKey(Long.valueOf(j))) {
            return this.timers.get(Long.valueOf(j));
        }
        return null;
    }

    public void destroyTimersOf(Mach mach) {
        Object[] objArr = {mach};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 467913)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 467913);
        } else if (mach != null) {
            // Iteration over a ConcurrentHashMap key set is weakly consistent: entries changed
            // during the loop may or may not be visited, and no ConcurrentModificationException is
            // thrown.
            for (Long l : this.timers.keySet()) {
                long longValue = l.longValue();
                JsTimer jsTimer = this.timers.get(Long.valueOf(longValue));
                // The entry may vanish between reading the key and the get, hence the null check.
                // Calling mach.equals also skips timers whose getMach is null.
                if (jsTimer != null && mach.equals(jsTimer.getMach())) {
                    jsTimer.onDestroy();
                }
            }
        }
    }

    public void removeTimer(Long l) {
        Object[] objArr = {l};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2240754)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2240754);
        } else {
            this.timers.remove(l);
        }
    }
}
