/*
 * Keeps a rolling list of recent push message ids in the push storage and shows a message as a
 * system notification. The ids are one JSON array string that loadIds parses, contains scans and
 * saveMessageId rewrites with the oldest trimmed. These run under the instance lock, so a check
 * and its write don't interleave with another caller's. handleMessage records the id before
 * posting the notification.
 */
package com.dianping.base.push.pushservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The ids of the push messages handled lately (so a repeat is dropped), and the notification of
 * a message.
 */
public class PushMessageStore {

    public static final int MAX_IDS = 100;
    public static final String CHANNEL_ID = "dppush";

    public static volatile PushMessageStore instance;

    public final Context context;

    public PushMessageStore(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked creation on the volatile field; only the first caller's context is used, and
     * later ones are ignored.
     */
    public static PushMessageStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PushMessageStore.class) {
                if (instance == null) {
                    instance = new PushMessageStore(context);
                }
            }
        }
        return instance;
    }

    public synchronized JSONArray loadIds() {
        try {
            String saved = PushStorage.getSingleProcessInstance(context).getString(PushStorage.MSG_IDS_KEY, "");
            // A missing value gives an empty list, and the catch turns unreadable JSON or a
            // storage failure into an empty list too, so callers never see an exception.
            return TextUtils.isEmpty(saved) ? new JSONArray() : new JSONArray(saved);
        } catch (Exception e) {
            return new JSONArray();
        }
    }

    public synchronized boolean contains(String messageId) {
        JSONArray ids = loadIds();
        for (int i = 0; i < ids.length(); i++) {
            if (ids.optString(i).equals(messageId)) {
                return true;
            }
        }
        return false;
    }

    /** Remembers messageId; only the last MAX_IDS ids are kept. */
    public synchronized void saveMessageId(String messageId) {
        // Empty ids are never stored, and an id already present is left where it is rather than
        // moved to the end.
        if (TextUtils.isEmpty(messageId) || contains(messageId)) {
            return;
        }
        JSONArray ids = loadIds();
        JSONArray kept = new JSONArray();
        // Keeps at most MAX_IDS - 1 old ids so the new one fits: with 100 stored the loop starts
        // at 1 and copies 99, giving 100 after the put; with 30 stored it starts at 0 and the list
        // grows to 31.
        for (int i = Math.max(0, ids.length() - MAX_IDS + 1); i < ids.length(); i++) {
            kept.put(ids.optString(i));
        }
        kept.put(messageId);
        try {
            PushStorage.getSingleProcessInstance(context).setString(PushStorage.MSG_IDS_KEY, kept.toString());
        } catch (Exception e) {
            PushLogger.error("PushMessageStore", e.toString());
        }
    }

    /** Remembers the message and shows it as a notification that opens its url. */
    public void handleMessage(JSONObject message) {
        saveMessageId(message.optString("pushmsgid"));
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        Notification.Builder builder;
        // From API 26 a notification needs a channel, so the dppush channel is created before the
        // builder that names it.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID,
                    NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(LoggerHolder.config.getSmallIconRes())
                .setContentTitle(message.optString("title"))
                .setContentText(message.optString("content"))
                .setAutoCancel(true);
        String url = message.optString("url");
        if (TextUtils.isEmpty(url)) {
            url = LoggerHolder.pushConfig.getDefaultJumpUrl();
        }
        // With neither a message url nor a default url the notification gets no content intent, so
        // tapping it only dismisses it.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setPackage(context.getPackageName());
            builder.setContentIntent(PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        // The notification id is the hash of the message id, so a second notification for the same
        // id replaces the first, and all messages without an id share one notification.
        manager.notify(message.optString("pushmsgid").hashCode(), builder.build());
    }
}
