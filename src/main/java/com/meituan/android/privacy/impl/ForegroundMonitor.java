/*
 * Tracks whether the app is in the foreground and passes each change to registered listeners. The
 * main-thread entry points onForeground and onBackground set the shared volatile flag and copy it
 * into AppUtil. They then call each non-null callback in the weakly held set with the new value.
 * addCallback and removeCallback change that set under its monitor, and isForeground lets any
 * thread read the last state.
 */
package com.meituan.android.privacy.impl;

import android.support.annotation.MainThread;

import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ForegroundMonitor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Iterate and mutate only while holding this set's monitor. The set is not thread-safe; the
     * loops walk a copy, so a callback may add or remove callbacks mid-loop.
     */
    public static final Set<ForegroundCallback> callbacks = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Written only by the two main-thread transitions and starts false until onForeground runs;
     * volatile so readers on other threads, through isForeground(), see the latest transition.
     */
    public static volatile boolean isForeground = false;
    @MainThread
    public static void onForeground() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the body below is skipped; the other guarded methods here follow the same pattern.
        if (PatchProxy.isSupport(args, null, redirect, 4428584)) {
            PatchProxy.accessDispatch(args, null, redirect, 4428584);
            return;
        }
        BaseConfig2.log("onAppForeground mCallbacks size: " + callbacks.size());
        // The flag is set before listeners run, so a callback that calls isForeground() already
        // sees true.
        isForeground = true;
        AppUtil.setIsForeground(true);
        synchronized (callbacks) {
            for (ForegroundCallback c : callbacks.toArray(new ForegroundCallback[0])) {
                if (c != null) c.onForegroundChanged(isForeground);
            }
        }
    }

    @MainThread
    public static void onBackground() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10427246)) {
            PatchProxy.accessDispatch(args, null, redirect, 10427246);
            return;
        }
        BaseConfig2.log("onAppBackground mCallbacks size: " + callbacks.size());
        // TraceAnalyzer is told first, while isForeground still reads true.
        TraceAnalyzer.onAppBackground();
        isForeground = false;
        AppUtil.setIsForeground(false);
        synchronized (callbacks) {
            for (ForegroundCallback c : callbacks.toArray(new ForegroundCallback[0])) {
                if (c != null) c.onForegroundChanged(isForeground);
            }
        }
    }

    public static boolean isForeground() {
        return isForeground;
    }

    /**
     * The backing WeakHashMap holds entries weakly, so a caller must keep its own strong reference
     * or the listener can disappear without removeCallback; adding an equal callback twice keeps
     * one entry.
     */
    public static void addCallback(ForegroundCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10836204)) {
            PatchProxy.accessDispatch(args, null, redirect, 10836204);
            return;
        }
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(ForegroundCallback callback) {
        Object[] args = {callback};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 16697643)) {
            PatchProxy.accessDispatch(args, null, redirect, 16697643);
            return;
        }
        BaseConfig2.log("removeForegroundChangeCallback");
        synchronized (callbacks) {
            callbacks.remove(callback);
        }
    }

    public interface ForegroundCallback {
        void onForegroundChanged(boolean isForeground);
    }
}
