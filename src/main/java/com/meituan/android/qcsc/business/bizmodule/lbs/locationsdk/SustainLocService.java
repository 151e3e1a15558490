/*
 * Keeps a location service alive by promoting it to a foreground service with a notification while
 * it is bound and location is available, and demoting it again on unbind. Subclasses supply the
 * channel, icon and launch intent used to build that notification. Static helpers start, stop,
 * bind and unbind a subclass through one shared ServiceConnection. Two static flags track the
 * binding: bound records that bindService succeeded, and connected records a live connection.
 * Several methods first ask PatchProxy whether to hand the call elsewhere, and return early if so.
 */
package com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.meituan.android.qcsc.business.R;
import com.meituan.android.qcsc.business.util.LocationUtils;
import com.meituan.qcs.c.android.app.log.ExceptionLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 选择性提权Service
 */
@SuppressWarnings("deprecation")
public abstract class SustainLocService extends Service {

    /**
     * Set through setConnected by the shared connection's callbacks. It is true from
     * onServiceConnected until onServiceDisconnected or detachService.
     */
    public volatile static boolean connected;

    /**
     * Set once bindService returns true and cleared only by detachService. It is kept apart from
     * connected because a bind can succeed before the connection callback arrives.
     */
    private volatile static boolean bound;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All subclasses share this one connection object, so detachService can pass to unbindService
     * the same instance that attachService bound with.
     */
    public static ServiceConnection serviceConnection = new ServiceConnection() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final void onServiceConnected(ComponentName name, IBinder service) {
            setConnected(true);
        }

        @Override
        public final void onServiceDisconnected(ComponentName name) {
            // When PatchProxy reports support, the call goes to accessDispatch and the normal body
            // is skipped.
            if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "96fb076aea4c98df29dc35d47b7f95ef", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "96fb076aea4c98df29dc35d47b7f95ef");
                return;
            }
            setConnected(false);
        }
    };

    /**
     * Returns its argument unchanged, so the caller can use the new state as a value.
     */
    public static boolean setConnected(boolean con) {
        connected = con;
        return con;
    }

    /**
     * 启动相应service
     */
    public static void launchService(Context context, Class<? extends SustainLocService> cls) {
        if (PatchProxy.isSupport(new Object[]{context, cls}, null, changeQuickRedirect, true, "f04e1b926b37af4a9a1d1f8864b62e29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, cls}, null, changeQuickRedirect, true, "f04e1b926b37af4a9a1d1f8864b62e29");
            return;
        }
        // The intent targets the concrete subclass. Any exception from startService is logged and
        // swallowed, so the caller gets no sign that the start failed.
        Intent serviceIntent = new Intent(context, cls);
        try {
            context.startService(serviceIntent);
        } catch (Exception e) {
            ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService.startService(android.content.Context,java.lang.Class)");
            e.printStackTrace();
        }
    }

    /**
     * 关闭相应service
     */
    public static void terminateService(Context context, Class<? extends SustainLocService> cls) {
        if (PatchProxy.isSupport(new Object[]{context, cls}, null, changeQuickRedirect, true, "8cedbb4314d851c444230508f5228085", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, cls}, null, changeQuickRedirect, true, "8cedbb4314d851c444230508f5228085");
            return;
        }
        Intent serviceIntent = new Intent(context, cls);
        try {
            context.stopService(serviceIntent);
        } catch (Exception e) {
            ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService.stopService(android.content.Context,java.lang.Class)");
            e.printStackTrace();
        }
    }

    /**
     * 绑定相应service
     */
    public static void attachService(Context context, Class<? extends SustainLocService> cls) {
        if (PatchProxy.isSupport(new Object[]{context, cls}, null, changeQuickRedirect, true, "583014cef198a5f3db236f0e5d8d0fd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, cls}, null, changeQuickRedirect, true, "583014cef198a5f3db236f0e5d8d0fd0");
            return;
        }
        Intent serviceIntent = new Intent(context, cls);
        try {
            // BIND_AUTO_CREATE creates the service if it is not running. bound is set only on a
            // true return, so a refused bind leaves detachService doing nothing.
            if (context.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                bound = true;
            }
        } catch (Exception e) {
            ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService.bindService(android.content.Context,java.lang.Class)");
            e.printStackTrace();
        }
    }

    /**
     * 解绑相应service
     */
    public static void detachService(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "b4718646de4e4b0394b908c532ac82f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "b4718646de4e4b0394b908c532ac82f4");
            return;
        }
        // Calling unbindService with a connection that was never bound throws
        // IllegalArgumentException, hence this guard. Both flags are reset here, so a second
        // detach does nothing.
        if (connected || bound) {
            context.unbindService(serviceConnection);
            connected = false;
            bound = false;
        }
    }

    /**
     * 用于间接获取service
     */
    public final class LocalBinder extends Binder {

        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * 获取service本身
         *
         * @return SustainLocService 本身
         */
        public final SustainLocService getService() {
            // Returns the enclosing service instance, so a client holding this binder can call the
            // service's methods directly.
            return SustainLocService.this;
        }

    }

    /**
     * service绑定产生的Binder，用于间接获取service
     */
    public final IBinder binder = new LocalBinder();

    /**
     * Records whether startForeground succeeded, so onUnbind calls stopForeground only when there
     * is a notification to remove.
     */
    private boolean foregroundShown;


    /**
     * 位置通知所用的channel
     *
     * @return channelId
     */
    public abstract String getChannelId();


    /**
     * 通知栏小icon的资源id
     *
     * @return 资源id
     */
    public abstract
    int getSmallIconRes();

    /**
     * 点击通知栏跳转的intent，默认为app主界面
     *
     * @return intent
     */
    public abstract Intent getLaunchIntent();

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    @TargetApi(16)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which is harmless because this method never reads it.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is promoted on bind only when the policy switch and location availability
        // both hold. Otherwise it stays in the background, and the binder is still returned.
        if (ForegroundPolicy.isEnabled() && LocationUtils.isLocationAvailable()) {
            showForegroundNotification();
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "3f6550580cf4aaa0727a8dda340cebfb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "3f6550580cf4aaa0727a8dda340cebfb");
            return;
        }
        // The system calls onRebind only because onUnbind returns true. It repeats the promotion
        // check from onBind.
        if (ForegroundPolicy.isEnabled() && LocationUtils.isLocationAvailable()) {
            showForegroundNotification();
        }
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // stopForeground is tried whenever the notification was shown, even if location became
        // unavailable before the unbind.
        if (foregroundShown) {
            try {
                // The flag is cleared before stopForeground, so it is already false if that call
                // throws.
                foregroundShown = false;
                stopForeground(true);
            } catch (Exception e) {
                ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService.onUnbind(android.content.Intent)");
                e.printStackTrace();
            }
        }
        // Returning true makes the system call onRebind rather than onBind when clients bind
        // again.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final void showForegroundNotification() {
        try {
            // The notification is built on the channel the subclass names.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), getChannelId());
            Intent intent = getLaunchIntent();
            // A null launch intent from the subclass falls back to the package's launcher intent.
            if (intent == null) {
                intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName());
            }
            // The small icon resource is also decoded into a bitmap and used as the large icon.
            Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), getSmallIconRes());
            mBuilder.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0))
                    .setLargeIcon(bitmap)
                    .setSmallIcon(getSmallIconRes())
                    .setTicker(getResources().getString(R.string.qcsc_location_foreground_service_title))
                    .setContentTitle(getResources().getString(R.string.qcsc_location_foreground_service_title))
                    .setContentText(getResources().getString(R.string.qcsc_location_foreground_service_content))
                    .setWhen(System.currentTimeMillis())
                    .setDefaults(Notification.DEFAULT_ALL);
            // The notification id is fixed, so repeated calls replace the same notification
            // instead of adding another. foregroundShown becomes true only after startForeground
            // returns; a failure anywhere in the try block leaves it false, and the error is only
            // logged.
            startForeground(1073741823, mBuilder.build());
            foregroundShown = true;
        } catch (Exception e) {
            ExceptionLogger.Instance.logException(e, "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService", "com.meituan.android.qcsc.business.bizmodule.lbs.locationsdk.SustainLocService.startForeground()");
            e.printStackTrace();
        }
    }

    public final boolean isServiceRunning(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8c2d10df0c79fa86484f090849d523a1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8c2d10df0c79fa86484f090849d523a1");
        }
        // Asks for every running service and looks for one whose class name matches this runtime
        // subclass and that is in the foreground. A matching service running in the background
        // counts as not running.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : runningService) {
            if (this.getClass().getName().equals(info.service.getClassName())) {
                if (info.foreground) {
                    return true;
                }
            }
        }
        return false;
    }

}
