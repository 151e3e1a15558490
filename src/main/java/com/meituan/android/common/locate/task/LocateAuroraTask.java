/*
 * Starts Bluetooth beacon scanning once app startup has settled, and records that moment in a
 * shared flag. register either hands a LocateAuroraTask to the AuroraScheduler, and does so only
 * in the main process, or, when no scheduler instance exists, installs a one-shot idle handler on
 * the calling thread's queue. Both routes post the same work to FakeMainThread. That work starts
 * BLEInfoProvider when ContextProvider has a context, then sets HOME_PAGE_LOAD_COMPLETE, which
 * isHomePageLoadComplete reports.
 */
package com.meituan.android.common.locate.task;

import android.app.Application;
import android.os.Looper;
import android.os.MessageQueue;

import com.meituan.android.aurora.AuroraScheduler;
import com.meituan.android.aurora.ApplicationAuroraTask;
import com.meituan.android.common.locate.provider.BLEInfoProvider;
import com.meituan.android.common.locate.provider.ContextProvider;
import com.meituan.android.common.locate.util.FakeMainThread;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.MainProcessCheck;

public class LocateAuroraTask extends ApplicationAuroraTask {
    public static final String TAG = "LocateAuroraTask";
    public static final String TASK_ID = "locate_task_aurora_id";
    /**
     * Written from the runnable posted to FakeMainThread and read by any caller of
     * isHomePageLoadComplete; volatile makes that write visible across threads. Nothing in this
     * class ever resets it to false.
     */
    public static volatile boolean HOME_PAGE_LOAD_COMPLETE = false;
    public static ChangeQuickRedirect changeQuickRedirect;

    public LocateAuroraTask(String str) {
        super(str);
    }

    @Override // com.meituan.android.aurora.ApplicationAuroraTask
    public void execute(Application application) {
        Object[] objArr = {application};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the posting below is skipped, so the flag is then set only if the replacement sets it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e097960b3ff54f38c7219603c3f466a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e097960b3ff54f38c7219603c3f466a4");
            return;
        }
        LogUtils.d("Beacon LocateAuroraTask execute");
        FakeMainThread.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                // A missing context skips the scan, but the flag below is still set, so the flag
                // means the deferred step ran, not that scanning started.
                if (ContextProvider.getContext() != null) {
                    LogUtils.d("Beacon LocateAuroraTask execute post");
                    BLEInfoProvider.getInstance(ContextProvider.getContext()).start();
                }
                LocateAuroraTask.HOME_PAGE_LOAD_COMPLETE = true;
            }
        });
    }

    public static void register() {
        LogUtils.d("Beacon LocateAuroraTask register");
        AuroraScheduler aurora = AuroraScheduler.getInstance();
        if (aurora != null) {
            LocateAuroraTask task = new LocateAuroraTask(TASK_ID);
            // The argument array must match the real call below, aurora.addTask(task, 4), or a
            // dispatched replacement sees different inputs.
            Object[] objArr = {task, Integer.valueOf(4)};
            ChangeQuickRedirect changeQuickRedirect2 = AuroraScheduler.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, aurora, changeQuickRedirect2, false, "7449ed689c2561bf3a47d3c074178aef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, aurora, changeQuickRedirect2, false, "7449ed689c2561bf3a47d3c074178aef");
            } else if (MainProcessCheck.isMainProcess(aurora.application)) {
                aurora.addTask(task, 4);
            }
        } else {
            // No Aurora scheduler available: start beacon scanning once the queue goes idle
            Looper.getMainLooper();
            // Looper.myQueue() is the queue of the thread calling register, so the handler waits
            // until that thread has no pending messages left.
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // android.os.MessageQueue.IdleHandler
                public final boolean queueIdle() {
                    FakeMainThread.getInstance().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // java.lang.Runnable
                        public void run() {
                            if (ContextProvider.getContext() != null) {
                                LogUtils.d("Beacon addIdleHandler execute post");
                                BLEInfoProvider.getInstance(ContextProvider.getContext()).start();
                            }
                            LocateAuroraTask.HOME_PAGE_LOAD_COMPLETE = true;
                        }
                    });
                    // Returning false removes the handler after its first call, so the scan is
                    // posted once rather than on every idle moment.
                    return false;
                }
            });
        }
    }

    public static boolean isHomePageLoadComplete() {
        return HOME_PAGE_LOAD_COMPLETE;
    }
}
