/*
 * Static wrappers stand in for Android calls on services, content providers, alarms, jobs, wake
 * locks and media players: each makes the platform call and reports it to StartupRecorder or
 * KeepAliveRecorder. Every method first offers its arguments to PatchProxy under a fixed method
 * id. When a replacement is reported, accessDispatch runs instead and the whole body, platform
 * call included, is skipped. Otherwise starts, schedules and acquisitions add records, while
 * stops, cancels and releases remove or close them. Whether the recorder runs before or after the
 * platform call differs per method, and that decides whether a throwing platform call still leaves
 * a record.
 */
package com.sankuai.battery.aop;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.support.annotation.Keep;

import com.meituan.metrics.Metrics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.battery.processkeepalive.KeepAliveRecorder;
import com.sankuai.battery.processstartup.StartupRecorder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Keep
public class BatteryAop {

    /**
     * Shared by every wrapper below; it is the only field of the class and is handed to each
     * PatchProxy check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ComponentName startService(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        // The field is read once into a local, so the isSupport check and the dispatch use the
        // same reference even if the field is reassigned in between.
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The numeric constant identifies this method to PatchProxy, and each wrapper here passes
        // a distinct one; the receiver is null because the method is static.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8955494)) {
            // A replacement's result is cast to the wrapper's return type, so it must return a
            // ComponentName or null.
            return (ComponentName) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8955494);
        }
        // The service is started before it is recorded, so if startService throws, nothing is
        // recorded; the platform result is returned unchanged.
        ComponentName startService = context.startService(intent);
        StartupRecorder.recordServiceStartup(context, intent);
        return startService;
    }

    public static boolean bindService(Context context, Intent intent, ServiceConnection serviceconnection, int i) {
        // The int flag is boxed into an Integer because PatchProxy takes all arguments as one
        // Object array.
        Object[] objArr = {context, intent, serviceconnection, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8049438)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8049438)).booleanValue();
        }
        // Unlike startService, the startup is recorded before binding, so it is recorded even when
        // bindService returns false or throws.
        StartupRecorder.recordServiceStartup(context, intent);
        return context.bindService(intent, serviceconnection, i);
    }

    public static ContentProviderClient acquireUnstableContentProviderClient(ContentResolver resolver, Uri uri) {
        Object[] objArr = {resolver, uri};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12862817)) {
            return (ContentProviderClient) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12862817);
        }
        // The provider startup is recorded from the Uri alone, before acquisition, so it is logged
        // even if no client is returned.
        StartupRecorder.recordProviderStartup(uri);
        return resolver.acquireUnstableContentProviderClient(uri);
    }

    public static void stopSelf(Service service, int i) {
        Object[] objArr = {service, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13923132)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13923132);
            return;
        }
        // Reasons are dropped before stopSelf(int), although the platform only stops the service
        // when the id matches its most recent start; they are removed even when the service keeps
        // running.
        KeepAliveRecorder.removeServiceReasons(service);
        service.stopSelf(i);
    }

    public static void stopSelf(Service service) {
        Object[] objArr = {service};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5352422)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5352422);
            return;
        }
        // Same removal-then-stop order as the start-id overload, without the id check on the
        // platform side.
        KeepAliveRecorder.removeServiceReasons(service);
        service.stopSelf();
    }

    public static boolean stopSelfResult(Service service, int i) {
        Object[] objArr = {service, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6465095)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6465095)).booleanValue();
        }
        // Reasons are removed even when stopSelfResult later returns false because the start id
        // was not the latest.
        KeepAliveRecorder.removeServiceReasons(service);
        return service.stopSelfResult(i);
    }

    public static boolean stopService(Context context, Intent intent) {
        Object[] objArr = {context, intent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 15712213)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 15712213)).booleanValue();
        }
        // Stopping happens first, and the record is then removed by Context and Intent, because
        // the caller holds only an Intent and not the Service instance.
        boolean stopService = context.stopService(intent);
        KeepAliveRecorder.removeServiceByIntent(context, intent);
        return stopService;
    }

    public static void startForeground(Service service, int i, Notification notification) {
        Object[] objArr = {service, new Integer(i), notification};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8126973)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8126973);
            return;
        }
        // The service is recorded before it is promoted, so it is recorded even when
        // startForeground throws.
        KeepAliveRecorder.recordServiceStart(service);
        service.startForeground(i, notification);
    }

    public static void stopForeground(Service service, int i) {
        Object[] objArr = {service, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13602566)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13602566);
            return;
        }
        // The int overload of stopForeground exists only from API 24; below that, neither the
        // removal nor the platform call happens.
        if (Build.VERSION.SDK_INT >= 24) {
            KeepAliveRecorder.removeServiceReasons(service);
            service.stopForeground(i);
        }
    }

    public static void stopForeground(Service service, boolean z) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, for the argument array.
        Object[] objArr = {service, new Byte(z ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2978757)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2978757);
            return;
        }
        KeepAliveRecorder.removeServiceReasons(service);
        service.stopForeground(z);
    }

    public static void set(AlarmManager alarmManager, int i, long j, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, new Integer(i), new Long(j), pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12760814)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12760814);
            return;
        }
        // The alarm is set before any recording, so a throwing set leaves no record.
        alarmManager.set(i, j, pendingintent);
        // A fresh map per call carries the AlarmManager's string form and the name of the setter
        // used, alongside the type, trigger time and PendingIntent.
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("alarmManager", alarmManager.toString());
        hashMap.put("method", "set");
        KeepAliveRecorder.recordAlarmSet(i, j, pendingintent, hashMap);
    }

    public static void setAndAllowWhileIdle(AlarmManager alarmManager, int i, long j, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, new Integer(i), new Long(j), pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8041408)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8041408);
        } else if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setAndAllowWhileIdle(i, j, pendingintent);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("alarmManager", alarmManager.toString());
            hashMap.put("method", "setAndAllowWhileIdle");
            KeepAliveRecorder.recordAlarmSet(i, j, pendingintent, hashMap);
        }
    }

    public static void setExactAndAllowWhileIdle(AlarmManager alarmManager, int i, long j, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, new Integer(i), new Long(j), pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 3812763)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 3812763);
        } else if (Build.VERSION.SDK_INT >= 23) {
            alarmManager.setExactAndAllowWhileIdle(i, j, pendingintent);
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("alarmManager", alarmManager.toString());
            hashMap.put("method", "setExactAndAllowWhileIdle");
            KeepAliveRecorder.recordAlarmSet(i, j, pendingintent, hashMap);
        }
    }

    public static void setRepeating(AlarmManager alarmManager, int i, long j, long j2, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, new Integer(i), new Long(j), new Long(j2), pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1997929)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1997929);
            return;
        }
        // Only the first trigger time j goes to the recorder as a direct argument; the repeat
        // interval travels in the map.
        alarmManager.setRepeating(i, j, j2, pendingintent);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("alarmManager", alarmManager.toString());
        hashMap.put("method", "setRepeating");
        // The repeat interval is the one extra key that other alarm wrappers lack, boxed as a
        // Long; for example, an interval of 900000 is stored under intervalMillis.
        hashMap.put("intervalMillis", Long.valueOf(j2));
        KeepAliveRecorder.recordAlarmSet(i, j, pendingintent, hashMap);
    }

    public static void setExact(AlarmManager alarmManager, int i, long j, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, new Integer(i), new Long(j), pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5873874)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5873874);
            return;
        }
        // Mirrors set, with setExact as the method value in the map.
        alarmManager.setExact(i, j, pendingintent);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("alarmManager", alarmManager.toString());
        hashMap.put("method", "setExact");
        KeepAliveRecorder.recordAlarmSet(i, j, pendingintent, hashMap);
    }

    public static void cancel(AlarmManager alarmManager, PendingIntent pendingintent) {
        Object[] objArr = {alarmManager, pendingintent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4321962)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4321962);
            return;
        }
        // The cancel is reported through recordAlarm rather than recordAlarmSet, with only the
        // alarmManager key and no method entry.
        alarmManager.cancel(pendingintent);
        Map<String, Object> hashMap = new HashMap<>();
        hashMap.put("alarmManager", alarmManager.toString());
        KeepAliveRecorder.recordAlarm(pendingintent, hashMap);
    }

    public static void cancel(JobScheduler jobScheduler, int i) {
        Object[] objArr = {jobScheduler, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4866138)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4866138);
            return;
        }
        // The job is looked up before cancel, because once cancelled it is no longer pending and
        // could not be found; it stays null if no pending job has this id.
        JobInfo pendingJob = null;
        if (Build.VERSION.SDK_INT >= 24) {
            pendingJob = jobScheduler.getPendingJob(i);
        } else {
            // getPendingJob is not available before API 24, so look the job up by id
            List<JobInfo> allPendingJobs = jobScheduler.getAllPendingJobs();
            // A null list is treated like an empty one: no job is found, and pendingJob stays
            // null.
            if (allPendingJobs != null) {
                Iterator<JobInfo> it = allPendingJobs.iterator();
                while (it.hasNext()) {
                    JobInfo pendingJob2 = it.next();
                    // The first job with a matching id wins; for example, with pending ids 3 and
                    // 7, cancelling 7 picks the second entry and stops the scan.
                    if (pendingJob2.getId() == i) {
                        pendingJob = pendingJob2;
                        break;
                    }
                }
            }
        }
        // pendingJob is passed on even when it is null, and the cancel below is issued either way.
        KeepAliveRecorder.removeJobReasons(pendingJob);
        jobScheduler.cancel(i);
    }

    public static int schedule(JobScheduler jobScheduler, JobInfo jobinfo) {
        Object[] objArr = {jobScheduler, jobinfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1914863)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1914863)).intValue();
        }
        // The job is recorded before scheduling, so it is recorded even when schedule returns the
        // failure result 0.
        KeepAliveRecorder.recordJobSchedule(jobinfo);
        return jobScheduler.schedule(jobinfo);
    }

    public static void acquire(PowerManager.WakeLock wakelock) {
        Object[] objArr = {wakelock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 12004920)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 12004920);
            return;
        }
        wakelock.acquire();
        // The no-timeout acquire is recorded with a timeout of 0, which tells it apart from a
        // timed acquire, such as acquire(60000) recording 60000.
        KeepAliveRecorder.recordWakeLockTimeout(wakelock, 0L);
    }

    public static void acquire(PowerManager.WakeLock wakelock, long j) {
        Object[] objArr = {wakelock, new Long(j)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9025379)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9025379);
            return;
        }
        // The lock is acquired before the timeout j is recorded, so a throwing acquire leaves no
        // record.
        wakelock.acquire(j);
        KeepAliveRecorder.recordWakeLockTimeout(wakelock, j);
    }

    public static void release(PowerManager.WakeLock wakelock) {
        Object[] objArr = {wakelock};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 666335)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 666335);
            return;
        }
        // The record is made before release, so it is kept even when release throws on a lock that
        // is not held.
        KeepAliveRecorder.recordWakeLock(wakelock);
        wakelock.release();
    }

    public static void setOnCompletionListener(MediaPlayer mediaplayer, MediaPlayer.OnCompletionListener oncompletionlistener) {
        Object[] objArr = {mediaplayer, oncompletionlistener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4858578)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4858578);
        } else if (KeepAliveRecorder.refreshEnabled(Metrics.u().s()) && !(oncompletionlistener instanceof KeepAliveRecorder.CompletionListenerWrapper)) {
            // KeepAliveRecorder installs the listener itself in this branch instead of the direct
            // platform call below.
            KeepAliveRecorder.setOnCompletionListener(mediaplayer, oncompletionlistener);
        } else {
            // This branch is taken when the feature is off or the listener is already wrapped; the
            // instanceof check keeps a wrapper from being wrapped again.
            mediaplayer.setOnCompletionListener(oncompletionlistener);
        }
    }

    public static void start(MediaPlayer mediaplayer) {
        Object[] objArr = {mediaplayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 1526421)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 1526421);
            return;
        }
        // Playback starts before it is recorded, so a start that throws, for example in the wrong
        // player state, leaves no record.
        mediaplayer.start();
        KeepAliveRecorder.recordMediaPlayerStart(mediaplayer);
    }

    public static void stop(MediaPlayer mediaplayer) {
        Object[] objArr = {mediaplayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 8995774)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 8995774);
            return;
        }
        mediaplayer.stop();
        // A stop is reported through the same completion callback as natural playback completion,
        // after the platform call succeeds.
        KeepAliveRecorder.onMediaPlayerCompletion(mediaplayer);
    }

    public static void pause(MediaPlayer mediaplayer) {
        Object[] objArr = {mediaplayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 2798415)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 2798415);
            return;
        }
        mediaplayer.pause();
        // Pausing also closes the playback record, so a paused player is handled like a finished
        // one.
        KeepAliveRecorder.onMediaPlayerCompletion(mediaplayer);
    }

    public static void reset(MediaPlayer mediaplayer) {
        Object[] objArr = {mediaplayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14092428)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14092428);
            return;
        }
        mediaplayer.reset();
        // After a reset, the player's playback is reported as completed.
        KeepAliveRecorder.onMediaPlayerCompletion(mediaplayer);
    }

    public static void release(MediaPlayer mediaplayer) {
        Object[] objArr = {mediaplayer};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 6040169)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 6040169);
            return;
        }
        mediaplayer.release();
        // The completion is reported after release, so the recorder gets a player that can no
        // longer play.
        KeepAliveRecorder.onMediaPlayerCompletion(mediaplayer);
    }
}
