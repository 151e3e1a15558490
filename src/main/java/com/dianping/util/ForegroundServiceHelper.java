/*
 * Creates a silent notification channel and posts a blank notification to put a service in the
 * foreground on Android O and later, and starts services in a way that fits each API level. On O
 * and later, startServiceCompat calls startForegroundService once the calling thread's queue goes
 * idle, and the platform then requires the started service to call startForeground, which
 * startForegroundCompat does. Below O, startForegroundCompat does nothing and startServiceCompat
 * calls startService directly.
 */
package com.dianping.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.MessageQueue;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

public class ForegroundServiceHelper {

    /**
     * startForegroundCompat uses this one ID for every service's foreground notification.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = -37201;

    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Creation is skipped when a channel with this ID already exists, so repeated calls
            // are no-ops and leave the existing channel's settings unchanged.
            if (notificationManager != null && notificationManager.getNotificationChannel(channelId) == null) {
                // IMPORTANCE_NONE plus a null sound keeps the channel's notifications silent.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_NONE);
                notificationChannel.setSound(null, null);
                notificationManager.createNotificationChannel(notificationChannel);
                Logger.info("ServiceForegroundHelper", "createNotificationChannel,channelId = " + channelId);
            }
        }
    }

    public static void startForegroundCompat(@NonNull Service service) {
        if (service == null) {
            return;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // For a service class named UploadService the channel ID and name are both
                // "default_dp_UploadService", so each service class gets its own channel.
                String channelId = "default_dp_" + service.getClass().getSimpleName();
                createNotificationChannel(service, channelId, channelId);
                Notification notification = new NotificationCompat.Builder(service, channelId).setContentTitle("").setContentText("").build();
                service.startForeground(FOREGROUND_NOTIFICATION_ID, notification);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure, including one from startForeground, is logged and rethrown unchecked,
            // so callers cannot miss it.
            throw new RuntimeException("startForegroundCompat could not start the foreground", e);
        }
    }

    public static void startServiceCompat(@NonNull final Context context, @NonNull final Intent intent) {
        // Null arguments are ignored without error despite the @NonNull annotations.
        if (context == null || intent == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getMainLooper();
            // Start the foreground service once the current thread's queue is idle
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        context.startForegroundService(intent);
                    }
                    // Returning false removes the idle handler after its first run, so the service
                    // is started only once.
                    return false;
                }
            });
        } else {
            context.startService(intent);
        }
    }
}
