/*
 * Keeps a location service running through a static start, bind and unbind API, and makes it a
 * foreground service on each bind or rebind when LocationSwitch.isForegroundEnabled() is true. The
 * notification is built from a channel id, icon and content intent that the concrete subclass
 * supplies. One static ServiceConnection and two static flags are shared by every subclass.
 * Callers bind with bindSustainService and release with unbindSustainService on the same context,
 * and onUnbind drops the foreground state and removes the notification.
 */
package com.meituan.qcs.android.location.client.compat;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.meituan.qcs.android.location.client.LocationSwitch;
import com.meituan.qcs.android.location.client.ResIds;

/**
 * 定位服务
 */
public abstract class SustainLocService extends Service {
    /**
     * Whether the shared connection is currently connected; shared by every subclass. Unbinding
     * is guarded by bound.
     */
    private static volatile boolean connected = false;
    /**
     * Whether bindService succeeded and the binding has not yet been released.
     */
    private static volatile boolean bound = false;
    /**
     * The callbacks only record the state in connected, and the received binder is never kept, so
     * the connection serves to keep the service bound and created.
     */
    private static ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            setConnected(true);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            setConnected(false);
        }
    };

    private IBinder binder;

    public abstract String getChannelId();

    public abstract int getSmallIconRes();

    public abstract Intent getContentIntent();

    /**
     * Writes the shared flag and returns the value passed in, so a call can be used as an
     * expression.
     */
    public static boolean setConnected(boolean connected) {
        SustainLocService.connected = connected;
        return connected;
    }

    /**
     * Any exception from startService is printed and swallowed, so the caller gets no sign that
     * the service did not start.
     */
    public static void startSustainService(Context context, Class<? extends SustainLocService> serviceClass) {
        // 启动Service
        Intent startIntent = new Intent(context, serviceClass);
        try {
            context.startService(startIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 绑定定位服务
     */
    public static void bindSustainService(Context context, Class<? extends SustainLocService> serviceClass) {
        // Bind failures are only printed; bound is set only when bindService succeeds, so a
        // later unbind is skipped after a failed bind.
        try {
            Intent bindIntent = new Intent(context, serviceClass);
            if (context.bindService(bindIntent, connection, Context.BIND_AUTO_CREATE)) {
                bound = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解绑定位服务
     */
    public static void unbindSustainService(Context context) {
        // The guard avoids unbindService on a connection that was never bound, which would throw
        // IllegalArgumentException.
        if (bound) {
            context.unbindService(connection);
            bound = false;
            connected = false;
        }
    }

    /**
     * Each instance creates its LocalBinder once, and onBind returns this same object on every
     * call.
     */
    public SustainLocService() {
        binder = new LocalBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed. The intent is not
     * read, so a null intent on recreation is harmless.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service becomes a foreground service at bind time rather than in onStartCommand, so
        // a service that is only started and never bound stays in the background.
        if (LocationSwitch.isForegroundEnabled()) {
            showForegroundNotification();
        }
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        if (LocationSwitch.isForegroundEnabled()) {
            showForegroundNotification();
        }
        super.onRebind(intent);
    }

    /**
     * Returning true makes the system call onRebind instead of onBind when a client binds again,
     * which is why onRebind repeats the foreground check.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        // 停止前台服务--参数：表示是否移除之前的通知
        stopForeground(true);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * When getContentIntent returns null, the app's launch intent is used instead. Any exception
     * while building the notification or calling startForeground is printed and swallowed, which
     * leaves the service in the background.
     */
    public final void showForegroundNotification() {
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), getChannelId());
            Intent notificationIntent = getContentIntent();
            if (notificationIntent == null) {
                Context context = getApplicationContext();
                PackageManager packageManager = context.getPackageManager();
                notificationIntent = packageManager.getLaunchIntentForPackage(context.getPackageName());
            }
            // The small icon resource is also decoded to serve as the large icon bitmap.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), getSmallIconRes());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            builder.setContentIntent(pendingIntent)  // 设置PendingIntent
                    .setLargeIcon(icon) //设置大图标
                    .setSmallIcon(getSmallIconRes())//设置小图标
                    .setTicker(getResources().getString(ResIds.StringRes.location_foreground_service_title)) //设置状态栏提示文字
                    .setContentTitle(getResources().getString(ResIds.StringRes.location_foreground_service_title)) // 设置标题
                    .setContentText(getResources().getString(ResIds.StringRes.location_foreground_service_content)) //设置内容
                    .setWhen(System.currentTimeMillis()) // 设置通知的时间
                    .setDefaults(Notification.DEFAULT_ALL);//设置默认声音、震动和灯光
            // A fixed id means repeated binds replace the same notification instead of adding new
            // ones.
            startForeground(0x3fffffff, builder.build());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The binder declares no methods, so clients can call nothing on the service through it.
     */
    public final class LocalBinder extends Binder {
    }
}
