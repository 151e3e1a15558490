/*
 * Sets up and drives Picasso preloading through one process-wide instance. init stores the context
 * and executor. It then uses that executor to build the update-check manager and the storage
 * manager, start storage loading, and only then set isInited. preload asks the update-check
 * manager to check a scene once isInited is true; until then it re-posts itself to the main
 * thread. setCodeLog and setMonitor hand their objects to proxies on the same executor, and the
 * static isEnable flag gates preload and both setters.
 */
package com.dianping.picasso.preload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.dianping.picasso.preload.log.CodeLog;
import com.dianping.picasso.preload.log.CodeLogProxy;
import com.dianping.picasso.preload.monitor.Monitor;
import com.dianping.picasso.preload.monitor.MonitorProxy;
import com.dianping.picasso.preload.network.PicassoCheckUpdateManager;
import com.dianping.picasso.preload.storage.PicassoPreloadStorageManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;

public class PicassoPreload {
    /**
     * Passed to PatchProxy at the top of instance, init, setCodeLog and setMonitor; when
     * PatchProxy.isSupport reports a patch, accessDispatch runs it and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and volatile, so a change from any thread is seen by pending preload retries and
     * queued executor tasks; starts enabled.
     */
    public static volatile boolean isEnable = true;
    /**
     * Written last in the init task; because it is volatile, a thread that reads true also sees
     * the managers assigned before it.
     */
    public static volatile boolean isInited = false;
    public static PicassoPreload sINSTANCE;
    public PicassoPreloadStorageManager mStorageManager;
    public PicassoCheckUpdateManager mCheckUpdateManager;
    public ExecutorService executorService;
    public Context context;

    public static PicassoPreload instance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changequickredirect, true, "69f7c70edb13c6241c9f62b5a462faf5", 4611686018427387904L)) {
            return (PicassoPreload) PatchProxy.accessDispatch(objArr, null, changequickredirect, true, "69f7c70edb13c6241c9f62b5a462faf5");
        }
        // The second null check under the class lock stops two racing first callers from each
        // building an instance.
        if (sINSTANCE == null) {
            synchronized (PicassoPreload.class) {
                if (sINSTANCE == null) {
                    sINSTANCE = new PicassoPreload();
                }
            }
        }
        return sINSTANCE;
    }

    public void init(Context context, @NonNull ExecutorService executorService, IPicassoPreloadConfig config) {
        Object[] objArr = {context, executorService, config};
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changequickredirect, false, "dbcd789c03338daaaad2e10863344cea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changequickredirect, false, "dbcd789c03338daaaad2e10863344cea");
            return;
        }
        // Rejected before any field is set, so a failed call leaves the object unchanged.
        if (config == null) {
            throw new IllegalArgumentException("config can not be null!!!!");
        }
        this.context = context;
        this.executorService = executorService;
        // Construction and loading run off the calling thread and init returns at once, so
        // isInited may still be false right after it.
        this.executorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Skips rebuilding the managers if init is called again after an earlier task has
                // finished.
                if (!isInited) {
                    mCheckUpdateManager = new PicassoCheckUpdateManager(context.getApplicationContext(), config);
                    mStorageManager = PicassoPreloadStorageManager.getInstance(context.getApplicationContext());
                    mStorageManager.startLoad();
                    isInited = true;
                }
            }
        });
    }

    public void preload(final String scene) {
        if (!isEnable) {
            return;
        }
        if (!isInited) {
            // Not initialized yet: retry on the main thread until init has finished
            android.os.Handler uiHandler = new android.os.Handler(Looper.getMainLooper());
            // Each retry is a fresh post, so the check repeats once per main-loop turn; calling
            // setPreloadEnable(false) ends the loop at the next retry. On this path checkUpdate
            // runs on the main thread.
            uiHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    preload(scene);
                }
            });
        } else {
            // Reached directly, checkUpdate runs on the caller's thread.
            mCheckUpdateManager.checkUpdate(scene);
        }
    }

    public void setCodeLog(final CodeLog codeLog) {
        Object[] objArr = {codeLog};
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changequickredirect, false, "f973a50103f59570451a11c96fcf3984", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changequickredirect, false, "f973a50103f59570451a11c96fcf3984");
            return;
        }
        // executorService is assigned only in init, so init must be called first; if the task
        // finds init unfinished or preloading disabled, the code log is dropped, not retried.
        executorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (isInited && isEnable) {
                    CodeLogProxy.getInstance().setCodeLogImpl(codeLog);
                }
            }
        });
    }

    public void setPreloadEnable(boolean isEnable) {
        // Changes the static flag, so it affects every caller and any pending preload retry.
        PicassoPreload.isEnable = isEnable;
    }

    public void setMonitor(final Monitor monitor) {
        Object[] objArr = {monitor};
        ChangeQuickRedirect changequickredirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changequickredirect, false, "5f84bbd03fc20857ce96f48f5d805fff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changequickredirect, false, "5f84bbd03fc20857ce96f48f5d805fff");
            return;
        }
        executorService.submit(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                // Same rule as setCodeLog: the monitor is discarded unless init has finished and
                // preloading is enabled when this task runs.
                if (isInited && isEnable) {
                    MonitorProxy.getInstance().setMonitor(monitor);
                }
            }
        });
    }
}
