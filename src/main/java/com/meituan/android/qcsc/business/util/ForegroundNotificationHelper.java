/*
 * Provides a silent foreground notification channel on API 26 and above. getChannelId creates the
 * channel the first time it is called and then returns the fixed id. channelCreated is set only
 * after a real creation, so below API 26 every call re-enters createChannel, which does nothing
 * there.
 */
package com.meituan.android.qcsc.business.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

public class ForegroundNotificationHelper {
    public final static String CHANNEL_ID = "com.meituan.qcs.c.android.foreground";
    public final static String CHANNEL_NAME = "示例打车进行中订单常驻通知";
    public static boolean channelCreated = false;

    @TargetApi(26)
    public static void createChannel(Context context) {

        if (isOreoOrAbove()) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            // The channel shows its content on the lock screen and turns off sound, lights and
            // vibration, so the ongoing-order notification stays quiet.
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            channel.setSound(null, null);
            channel.enableLights(false);
            channel.enableVibration(false);

            //设置渠道
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);

            channelCreated = true;
        }
    }

    public static String getChannelId(Context context) {
        // The id is returned whether or not a channel exists, so on older devices callers get it
        // without any channel being registered.
        if (!channelCreated) {
            createChannel(context);
        }

        return CHANNEL_ID;
    }

    public static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= 26;
    }
}
