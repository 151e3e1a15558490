/*
 * Keeps a floating probe shown while the app is in the foreground and hidden otherwise, polling
 * every 500 ms on a background scheduled executor. Each tick checks foreground status off the main
 * thread, then posts show, hide and update calls through a Handler so the probe is touched on the
 * handler's thread. onStartCommand lazily creates the probe, executor and repeating task once, and
 * onDestroy cancels the task, shuts the executor down and hides the probe. Foreground detection
 * uses a task-based check below API 21 and a process-state check from 21 on.
 */
package com.dianping.pndebug;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PrefetchDebugService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ScheduledFuture<?> scheduledTask;
    public ScheduledExecutorService executor;
    public Probe probe;
    /**
     * Created when the service is instantiated, so it is bound to the main looper; every probe
     * call is routed through it.
     */
    public Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (probe == null) {
            probe = new Probe();
        }
        if (executor == null) {
            executor = Jarvis.newSingleThreadScheduledExecutor("prefetch_debug");
        }

        // The null guard makes a second start command reuse the running task instead of scheduling
        // another; an initial delay of 0 runs the first check at once.
        if (scheduledTask == null) {
            scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {

                    boolean foregroud = isForeground();
                    // Only transitions are posted: show when foreground and not yet showing, hide
                    // when background and still showing; otherwise neither is posted.
                    if (foregroud && !probe.isShowing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scheduledTask != null) {
                                    probe.show(getApplicationContext());
                                }
                            }
                        });

                    } else if (!foregroud && probe.isShowing()) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                probe.hide(getApplicationContext());
                            }
                        });

                    }
                    // Posted on every tick whatever the branch above chose, so the probe is
                    // refreshed twice a second even while hidden.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            probe.update();
                        }
                    });


                }
            }, 0, 500, TimeUnit.MILLISECONDS);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks, but posts already queued on the handler may still run
        // after hide; a queued show is skipped once the task is cleared.
        scheduledTask.cancel(true);
        // Clearing the fields lets a later start command rebuild the executor and task from
        // scratch.
        scheduledTask = null;
        executor.shutdownNow();
        executor = null;
        probe.hide(getApplicationContext());
    }


    private boolean isForeground() {
        // When a patch is registered for this method, its dispatched result is returned and the
        // body below is skipped; the same guard opens the other two checks.
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5e785ad529b795c397d3744add1f0504", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5e785ad529b795c397d3744add1f0504");
        }
        return (Build.VERSION.SDK_INT < 21) ? isTopTaskOwn() : isProcessForeground();
    }

    /**
     * 判断进程极其Activity都是自己的
     */
    private boolean isTopTaskOwn() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "73be81bc16bcbc8738491accab6b87bd", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "73be81bc16bcbc8738491accab6b87bd");
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for at most one task, the top one, and reports true only when both its top and base
        // activity belong to this package.
        List<ActivityManager.RunningTaskInfo> infos = activityManager.getRunningTasks(1);
        if (infos == null) {
            return false;
        }
        String packegeName = getPackageName();
        for (ActivityManager.RunningTaskInfo info : infos) {
            if (info.topActivity.getPackageName().equals(packegeName) && info.baseActivity.getPackageName().equals(packegeName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断进程是最顶端
     */
    private boolean isProcessForeground() {
        if(PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "d46026a59dbc7b2571cd42666c1442f2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "d46026a59dbc7b2571cd42666c1442f2");
        }
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        Field field;
        try {
            // If the field can't be found, foreground is reported as false instead of failing.
            field = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
        } catch (Exception e) {
            return false;
        }

        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo processInfo : processInfos) {
            // Only foreground-importance processes with reason code 0 are considered; the first
            // one whose processState equals 2 decides, true only if its pid is this process.
            if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && processInfo.importanceReasonCode == 0) {
                try {
                    int state = field.getInt(processInfo);
                    if (state == 2) {
                        return processInfo.pid == android.os.Process.myPid();
                    }
                } catch (Exception e) {
                    // A failed reflective read counts as background.
                    return false;
                }
            }
        }
        return false;
    }
}
