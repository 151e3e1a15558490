/*
 * Keeps a service in the foreground from its creation until it is started with the "stop" action.
 * onCreate posts the foreground notification, using ForegroundServiceHelper on API 26 and above
 * and building a notification locally on older levels. onStartCommand looks only at the action
 * before returning the default start result.
 */
package com.dianping.base.push.pushservice.dp;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.dianping.base.push.pushservice.PushResources;
import com.dianping.base.push.pushservice.util.ForegroundServiceHelper;

/**
 * Service that moves itself to the foreground when created and stops itself
 * when started with the "stop" action. Binding is not supported.
 */
public class FakeService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("fake service can't support bind operation.");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            // API 26 and above delegate to the helper; lower levels post a notification built here
            // under one fixed id.
            if (Build.VERSION.SDK_INT >= 26) {
                ForegroundServiceHelper.startForeground(this);
            } else {
                final int NOTIFICATION_ID = Integer.MAX_VALUE;
                // Notification.Builder exists from API 11; below that an empty Notification is
                // posted instead.
                if (Build.VERSION.SDK_INT >= 11) {
                    Notification builder = new Notification.Builder(this)
                            .setContentTitle("")
                            .setContentText("")
                            .setSmallIcon(PushResources.config.getSmallIcon()).getNotification();
                    startForeground(NOTIFICATION_ID, builder);
                } else {
                    startForeground(NOTIFICATION_ID, new Notification());
                }
            }
        } catch (Exception e) {
            // A failure to enter the foreground is only printed, so creation still completes.
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent is skipped, and any action other than exactly "stop" leaves the service
        // running.
        if (intent != null) {
            String action = intent.getAction();
            if ("stop".equals(action)) {
                stopSelf();
            }
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
