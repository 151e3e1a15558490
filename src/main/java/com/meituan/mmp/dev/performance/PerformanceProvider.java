/*
 * Hands out one PerformanceManager, created on the first request and returned again on later
 * calls. When an installed ChangeQuickRedirect supports the call, PatchProxy answers it instead
 * and the lazy field is left untouched.
 */
package com.meituan.mmp.dev.performance;

import com.meituan.mmp.lib.devtools.IPerformanceManagerProvider;
import com.meituan.mmp.lib.devtools.IPerformanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PerformanceProvider implements IPerformanceManagerProvider {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PerformanceManager performanceManager;

    @Override
    public IPerformanceManager getPerformanceManager() {
        Object[] os = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PerformanceProvider.changeQuickRedirect;
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "a0894f2f2cf7e7c8be1f72067b47627c",
                4611686018427387904L)) {
            return (IPerformanceManager) PatchProxy.accessDispatch(os, this, changeQuickRedirect, false,
                    "a0894f2f2cf7e7c8be1f72067b47627c");
        }
        // Created only on the first call, so every later call returns the same instance.
        if (performanceManager == null) {
            performanceManager = new PerformanceManager();
        }
        return performanceManager;
    }
}
