/*
 * Background worker named "ClearOutOfDateCodeCache" that, when run, hands the entire clearing job
 * to the CodeCacheManager it was built with.
 */
package com.meituan.android.mrn.codecache;

import com.meituan.android.mrn.utils.worker.BackgroundWorker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ClearOutOfDateCodeCacheTask extends BackgroundWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CodeCacheManager cacheManager;

    public ClearOutOfDateCodeCacheTask(CodeCacheManager cacheManager) {
        super("ClearOutOfDateCodeCache");
        Object[] objArr = {cacheManager};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 771542)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 771542);
        } else {
            // The manager is stored only when the constructor runs its own body, not when
            // PatchProxy dispatches the call instead.
            this.cacheManager = cacheManager;
        }
    }

    @Override
    public void execute() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1912469)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1912469);
        } else {
            // All the work is delegated, so cacheManager must be non-null by the time the worker
            // runs.
            this.cacheManager.clearOutOfDateCodeCache();
        }
    }
}
