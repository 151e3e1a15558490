/*
 * Loads a native library through DynLoader and retries loads that fail. registerInitListener hands
 * a SoLoadTask to DynLoader; that task and SoDownloadCallback report to the caller's LoadListener
 * and fall back to retryLoad. retryLoad schedules load attempts five seconds apart on one
 * background thread. A single static counter, shared by every library and caller and never reset
 * here, limits how long failures keep rescheduling.
 */
package com.meituan.mquic.base.util;

import com.meituan.android.loader.DynLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SoLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "DynLoader";

    /**
     * States passed here are 1 for a direct load, 2 after a download and 3 for a failed download;
     * retries pass their base plus the retry count.
     */
    public interface LoadListener {
        void onLoaded(int state);

        void onFailed(int state);
    }

    public static final ScheduledExecutorService retryExecutor =
            Jarvis.newSingleThreadScheduledExecutor("MquicFailLoadRetry");

    /**
     * Raised once per scheduled retry; since nothing here resets it, retries spent on earlier
     * failures leave fewer for later ones.
     */
    public static final AtomicInteger soLoadTimes = new AtomicInteger(0);

    public static synchronized void registerInitListener(final String soName,
                                                         final LoadListener listener) {
        // When PatchProxy reports support for this call, the work goes to accessDispatch and none
        // of the code below runs.
        if (PatchProxy.isSupport(new Object[]{soName, listener}, null, changeQuickRedirect, 15043390)) {
            PatchProxy.accessDispatch(new Object[]{soName, listener},null, changeQuickRedirect, 15043390);
            return;
        }
        ArenaAbTestConfig.log(TAG, "registerInitListener start");
        //DynLoader 初始化完成时触发以下逻辑
        DynLoader.i("mquic", new SoLoadTask(soName, listener));
    }

    public static void loadFailRetry(String soName, LoadListener listener, int attempt) {
        if (PatchProxy.isSupport(new Object[]{soName, listener, attempt}, null, changeQuickRedirect, 16753831)) {
            PatchProxy.accessDispatch(new Object[]{soName, listener, attempt},null, changeQuickRedirect, 16753831);
            return;
        }
        soLoadTimes.incrementAndGet();
        // The single-thread executor runs each retry's load and its listener callbacks on its own
        // thread, not the caller's, one retry at a time.
        retryExecutor.schedule(new TimerTask() {
            @Override
            public void run() {
                if (DynLoader.load(soName)) {
                    ArenaAbTestConfig.log(TAG, "加载 lib" + soName + ".so SUCCESS from loadFailRetry, soLoadTimes: " + soLoadTimes.get());
                    listener.onLoaded(attempt + soLoadTimes.get());
                } else {
                    ArenaAbTestConfig.log(TAG, "加载 lib" + soName + ".so failed from loadFailRetry, soLoadTimes: " + soLoadTimes.get());
                    listener.onFailed(attempt + soLoadTimes.get());
                    // The count was already raised for this attempt, so a chain starting at 0 with
                    // base 10 reports 11, 12, 13 and 14, then stops once the count reaches 4.
                    if (soLoadTimes.get() <= 3) {
                        retryLoad(soName, listener, attempt);
                    }
                }
            }
        }, 5000, TimeUnit.MILLISECONDS);
    }

    public static AtomicInteger getSoLoadTimes() {
        return soLoadTimes;
    }

    public static void retryLoad(String soName, LoadListener listener, int attempt) {
        loadFailRetry(soName, listener, attempt);
    }
}
