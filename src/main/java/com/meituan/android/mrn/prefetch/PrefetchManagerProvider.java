/*
 * Supplies one process-wide PrefetchMonitor. On first request it looks up a debug monitor by
 * reflection and otherwise settles on a monitor whose methods do nothing. getInstance creates it
 * lazily under double-checked locking and then returns the same object every time.
 */
package com.meituan.android.mrn.prefetch;

import android.content.Context;

import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Method;
import java.util.Map;

public class PrefetchManagerProvider {
    /**
     * Volatile so the double-checked read in getInstance sees a fully published instance without
     * taking the lock.
     */
    public static volatile PrefetchMonitor instance;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static PrefetchMonitor getInstance() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 9508450)) {
            return (PrefetchMonitor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 9508450);
        }
        if (instance == null) {
            synchronized (PrefetchManagerProvider.class) {
                if (instance == null) {
                    instance = loadDebugManager();
                    // Fall back to a no-op implementation when no debug manager is available
                    if (instance == null) {
                        instance = new NoOpPrefetchManager();
                    }
                }
            }
        }
        return instance;
    }


    public static PrefetchMonitor loadDebugManager() {
        Object[] args = new Object[0];
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, 2947874)) {
            return (PrefetchMonitor) PatchProxy.accessDispatch(args, null, changeQuickRedirect, 2947874);
        }
        try {
            // Any failure is caught and yields null: the class is absent, the static getInstance
            // is missing, or the result is not a PrefetchMonitor. A null makes getInstance fall
            // back to the no-op monitor.
            Class<?> aClass = Class.forName("com.meituan.android.mrn.pndebug.DebugManager");
            Method m = aClass.getMethod("getInstance");
            return (PrefetchMonitor) m.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Used when no debug monitor can be loaded; every callback is ignored, so callers can report
     * events without null checks.
     */
    public static class NoOpPrefetchManager implements PrefetchMonitor {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void init(Context context) {
        }

        @Override
        public void setEnabled(boolean enabled) {
        }

        @Override
        public void onError(String message) {
        }

        @Override
        public void onPrefetch(PrefetchModel model, Map getParams, Map postParams) {

        }

        @Override
        public void onModelReady(PrefetchModel model) {
        }

        @Override
        public void onNavigate(Context context, SceneInfo2 sceneInfo, boolean enabled) {
        }

        @Override
        public void log(String text) {
        }

        @Override
        public void onEvent(String code, String message) {
        }

        @Override
        public void clear() {
        }
    }
}
