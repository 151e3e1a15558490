/*
 * Builds and posts push notifications from a BasePushMessage. showNotification and
 * showDefaultNotification are the entry points. They get a channel id from getChannelId, which
 * creates the notification channel on Android O and later and records that in channelCreated. They
 * then fill a NotificationCompat builder with icons and colour from LoggerHolder.config, text, a
 * timestamp and the alert settings chosen by applySound, and post it under the given id. Every
 * method first offers the call to PatchProxy, and when PatchProxy reports support it returns the
 * dispatched result and skips its own body.
 */
package com.meituan.qcs.c.android.app.push.tools;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.LoggerHolder;
import com.meituan.android.qcsc.util.AppUtils;
import com.meituan.android.time.SntpClock;
import com.meituan.qcs.core.android.app.push.model.BasePushMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NotificationHelper {
    public static final String CHANNEL_ID = "com.meituan.qcs.c.android.primary";
    public static final String CHANNEL_NAME = "示例打车订单状态通知";

    /**
     * These are sentinel soundId values for applySound. SOUND_NONE silences the notification,
     * SOUND_DEFAULT lets the message's sound type pick the system defaults, and any other value is
     * taken as a raw resource id.
     */
    public static final int SOUND_NONE = -2;
    public static final int SOUND_DEFAULT = -1;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only createChannel sets this, after it registers the channel. Below O createChannel returns
     * early, so the flag stays false and getChannelId calls createChannel again on every call.
     */
    public static boolean channelCreated;

    /**
     * Registers the channel with default importance and public lock-screen visibility. Before O it
     * returns without touching channelCreated.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void createChannel(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 6440762)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 6440762);
            return;
        }

        if (!isAndroidO()) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.createNotificationChannel(channel);
        channelCreated = true;
    }

    /**
     * Returns CHANNEL_ID whether or not a channel was created. On releases before O,
     * NotificationCompat.Builder ignores the channel id.
     */
    public static String getChannelId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 9286494)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 9286494);
        }

        if (!channelCreated) {
            createChannel(context);
        }
        return CHANNEL_ID;
    }

    public static Uri getSoundUri(Context context, int id) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, 11577596)) {
            return (Uri) PatchProxy.accessDispatch(new Object[]{context, new Integer(id)}, null, changeQuickRedirect, 11577596);
        }
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + AppUtils.getPackageName(context) + "/" + id);
    }


    /**
     * Posts a notification for pushMessage under id, replacing any shown notification with the
     * same id. The message is dropped when both title and content are null or empty. Otherwise a
     * null field is set to an empty string in place, which changes the caller's message object.
     */
    public static void showNotification(@NonNull Context context, int id, @NonNull BasePushMessage pushMessage, @NonNull PendingIntent contentIntent) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(id), pushMessage, contentIntent}, null, changeQuickRedirect, 9176323)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(id), pushMessage, contentIntent}, null, changeQuickRedirect, 9176323);
            return;
        }

        if (TextUtils.isEmpty(pushMessage.title) && TextUtils.isEmpty(pushMessage.content)) {
            return;
        }
        //容错
        if (pushMessage.title == null) {
            pushMessage.title = "";
        }
        if (pushMessage.content == null) {
            pushMessage.content = "";
        }

        // getChannelId may create the channel as a side effect before the builder uses its id.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, getChannelId(context));
        builder.setSmallIcon(LoggerHolder.config.getSmallIconRes())
                .setColor(ContextCompat.getColor(context, LoggerHolder.config.getColorRes()));
        builder.setLargeIcon(loadLargeIcon(context));
        builder.setAutoCancel(true)
                .setTicker(pushMessage.title)
                .setContentTitle(pushMessage.title)
                .setContentText(pushMessage.content)
                .setContentIntent(contentIntent);

        // When SntpClock reports 0, the when field keeps the builder's default. Otherwise the
        // clock is read again and that second value is set.
        if (SntpClock.currentTimeMillis() != 0) {
            builder.setWhen(SntpClock.currentTimeMillis());
        }

        // soundId is fixed to SOUND_DEFAULT here, so only the message's sound type affects the
        // alert, through the switch in applySound.
        applySound(context, builder, pushMessage.sound, SOUND_DEFAULT);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first removes any existing notification with this id before notify posts the
        // new one under the same id.
        nm.cancel(id);
        nm.notify(id, builder.build());
    }




    /**
     * Sets how the notification alerts. With SOUND_DEFAULT, soundType 0 or any unlisted value
     * gives DEFAULT_ALL, 1 gives sound only, 2 vibration only and 3 lights only. SOUND_NONE sets a
     * null sound. Any other soundId goes through getSoundUri, so soundId 5 plays resource 5 of
     * this package.
     */
    public static void applySound(Context context, NotificationCompat.Builder builder, int soundType, int soundId) {
        if (PatchProxy.isSupport(new Object[]{context, builder, new Integer(soundType), new Integer(soundId)}, null, changeQuickRedirect, 3898121)) {
            PatchProxy.accessDispatch(new Object[]{context, builder, new Integer(soundType), new Integer(soundId)}, null, changeQuickRedirect, 3898121);
            return;
        }

        // without a custom sound resource, the message's sound type picks the notification defaults
        if (soundId == SOUND_DEFAULT) {
            switch (soundType) {
                case 0:
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    break;
                case 1:
                    builder.setDefaults(Notification.DEFAULT_SOUND);
                    break;
                case 2:
                    builder.setDefaults(Notification.DEFAULT_VIBRATE);
                    break;
                case 3:
                    builder.setDefaults(Notification.DEFAULT_LIGHTS);
                    break;
                default:
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    break;
            }
        } else if (soundId == SOUND_NONE) {
            builder.setSound(null);
        } else {
            Uri soundUri = getSoundUri(context, soundId);
            builder.setSound(soundUri);
        }
    }

    /**
     * decodeResource returns null when the configured resource cannot be decoded, and setLargeIcon
     * then receives null.
     */
    public static Bitmap loadLargeIcon(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, 5218304)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, 5218304);
        }
        return BitmapFactory.decodeResource(context.getResources(), LoggerHolder.config.getLargeIconRes());
    }

    public static boolean isAndroidO() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 9292113)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 9292113)).booleanValue();
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Always uses id 1, so each default notification replaces the previous one.
     */
    public static void showDefaultNotification(@NonNull Context context, @NonNull BasePushMessage pushMessage, @NonNull PendingIntent contentIntent) {
        if (PatchProxy.isSupport(new Object[]{context, pushMessage, contentIntent}, null, changeQuickRedirect, 12008230)) {
            PatchProxy.accessDispatch(new Object[]{context, pushMessage, contentIntent}, null, changeQuickRedirect, 12008230);
            return;
        }
        showNotification(context, 1, pushMessage, contentIntent);
    }
}
