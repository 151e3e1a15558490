/*
 * Process-wide singleton that starts native hooking once, loads the hook library through SoLoader
 * with a bounded wait, and keeps each run's outcome in per-process CIPStorage. init passes
 * NativeHookManager an automatic-mode config and a blocking library loader. It then reads the
 * status stored by the prior run, and only after that overwrites the storage with this round's
 * status and hook records. getLastInitStatus and getLastBhookRecords read the same stored values
 * lazily, so they report the earlier run, not the current one.
 */
package com.meituan.metrics;

import android.content.Context;
import android.support.annotation.NonNull;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.metricx.HookConfigProvider;
import com.meituan.android.common.metricx.LibraryLoader;
import com.meituan.android.common.metricx.NativeHookManager;
import com.meituan.android.common.metricx.bytehook.HookConfig;
import com.meituan.android.common.metricx.helpers.ContextProvider;
import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.android.common.metricx.utils.SoLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.ProcessUtils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class NativeToolsHandler {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static volatile String TAG = "Metrics.NativeToolsHandler";

    /**
     * Upper bound on how long loadLibrary blocks waiting for SoLoader to report back: 5 * 1000 =
     * 5000 ms.
     */
    public static final long TIMEOUT_MS = 5 * 1000L;
    public static final int MAX_RECORDS = 255;

    //store for cipstorage
    public static final String STATUS_PREFIX = "nativetools_last_status_";
    /**
     * These keys live in a store named STATUS_PREFIX plus the current process name, so each
     * process keeps its own last status.
     */
    public static final String LAST_INIT_STATUS_KEY = "last_init_status";
    public static final String BHOOK_RECORDS_KEY = "last_bhook_records";

    public static volatile NativeToolsHandler instance;
    /**
     * Static, so the guard is shared by all instances; it is set before hooking begins, so a
     * second init call returns at once.
     */
    public static volatile boolean initStarted = false;

    //this status only used to reflect the result of this round
    public volatile int initStatus;
    public volatile AtomicBoolean loadingFlag;

    /**
     * Holds the previous run's values: it starts at 1000 (and the records at an empty string),
     * then loadLastStatus replaces it with the stored value or -1 when nothing was stored.
     */
    public volatile int lastInitStatus;

    public volatile String lastBhookRecords;

    public volatile boolean statusLoaded;

    public NativeToolsHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 607489)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 607489);
            return;
        }
        initStatus = 1000;
        loadingFlag = new AtomicBoolean(false);
        lastInitStatus = 1000;
        lastBhookRecords = "";
        statusLoaded = false;
    }

    /**
     * Double-checked locking on the volatile field: the outer check keeps later calls lock-free,
     * and the inner check stops two threads that both saw null from each creating an instance.
     */
    public static NativeToolsHandler getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 12955419)) {
            return (NativeToolsHandler) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 12955419);
        }
        if (instance == null) {
            synchronized (NativeToolsHandler.class) {
                if (instance == null) {
                    instance = new NativeToolsHandler();
                }
            }
        }
        return instance;
    }

    public String getLastBhookRecords() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14205984)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14205984);
        }
        if (!statusLoaded) {
            loadLastStatus();
        }
        return lastBhookRecords;
    }

    public int getLastInitStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 6982607)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 6982607);
        }
        if (!statusLoaded) {
            loadLastStatus();
        }
        return lastInitStatus;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12642431)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12642431);
            return;
        }
        if (initStarted) {
            return;
        }
        initStarted = true;

        // NativeHookManager.init receives a config in AUTOMATIC mode and a loader it calls with a
        // library path; its return value becomes this round's initStatus.
        initStatus = NativeHookManager.init(new HookConfigProvider() {
            @Override
            @NonNull
            public HookConfig getConfig() {
                return new HookConfig.Builder()
                        .setMode(HookConfig.Mode.AUTOMATIC)
                        .build();
            }
        }, new LibraryLoader() {
            // Turns SoLoader's callback into a blocking boolean: whichever callback runs records
            // the outcome in result and releases the latch, while this thread waits on it.
            @Override
            public boolean loadLibrary(String soPath) {
                //for result
                final InitResult result = new InitResult();

                //notification to finish or failed
                final CountDownLatch latch = new CountDownLatch(1);
                SoLoader.load(soPath, new SoLoader.Callback() {

                    @Override
                    public void onSuccess() {
                        result.state = InitResult.STATE_SUCCESS;
                        latch.countDown();
                    }

                    @Override
                    public void onFailed(String reason) {
                        result.state = InitResult.STATE_FAILED;
                        latch.countDown();
                        Logger.log(getTag(), reason);
                    }
                });

                //timeout protection
                try {
                    // await returns false when 5000 ms pass without either callback, and the load
                    // then counts as failed; an interrupt or any other throwable during the wait
                    // is also a failure.
                    if (!latch.await(TIMEOUT_MS, TimeUnit.MILLISECONDS)) {
                        result.state = InitResult.STATE_FAILED;
                    }
                } catch (Throwable e) {
                    result.state = InitResult.STATE_FAILED;
                }
                return result.state == InitResult.STATE_SUCCESS;
            }
        });

        // Only a return of 1001 runs onInitFailed. The load must precede the save, because
        // saveStatus overwrites the stored values that loadLastStatus reads as the previous run's
        // result.
        if (initStatus == 1001) {
            onInitFailed();
        }
        //after init
        loadLastStatus();
        //save onInitFinish
        saveStatus();
    }

    /**
     * Synchronized, so concurrent first calls from the getters and from init read storage just
     * once; when nothing was stored, the defaults -1 and "nil" are used.
     */
    public final synchronized void loadLastStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4773595)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4773595);
            return;
        }
        if (statusLoaded) {
            return;
        }
        statusLoaded = true;
        Context context = ContextProvider.getInstance().getContext();
        CIPStorageCenter storage = CIPStorageCenter.instance(context, STATUS_PREFIX + ProcessUtils.getCurrentProcessName(context),
                2);
        lastInitStatus = storage.getInteger(LAST_INIT_STATUS_KEY, -1);
        lastBhookRecords = storage.getString(BHOOK_RECORDS_KEY, "nil");
    }

    /**
     * Writes this round's initStatus, and the records getRecords returns for a limit of
     * MAX_RECORDS, into the same per-process store for the next run to read.
     */
    public final void saveStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1513539)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1513539);
            return;
        }
        Context context = ContextProvider.getInstance().getContext();
        CIPStorageCenter storage = CIPStorageCenter.instance(context, STATUS_PREFIX + ProcessUtils.getCurrentProcessName(context),
                2);
        storage.setInteger(LAST_INIT_STATUS_KEY, initStatus);
        storage.setString(BHOOK_RECORDS_KEY, NativeHookManager.getHook().getRecords(MAX_RECORDS));
    }

    public static String getTag() {
        return TAG;
    }

    public final void onInitFailed() {
    }

    /**
     * Mutable holder that the SoLoader callback writes into, since a local captured by the
     * anonymous callback must be effectively final; state starts at STATE_UNKNOWN.
     */
    public static class InitResult {
        public static final int STATE_UNKNOWN = 0;
        public static final int STATE_FAILED = 1;
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int STATE_SUCCESS = 2;

        public int state;

        public InitResult() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 8502610)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 8502610);
                return;
            }
            state = STATE_UNKNOWN;
        }
    }

}
