/*
 * Builds a live-notification Notification by chaining setters onto a NotificationCompat.Builder
 * tied to the application context. Each setter changes the wrapped builder and returns this, so
 * calls can be chained and end with build. A template contributes extras that are merged into the
 * notification. The channel id given here is the one LiveNotifier.postNotification creates before
 * posting, so a notification built here goes to that channel.
 */
package com.meituan.android.livenotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;

import com.meituan.android.livenotification.template.LiveNotificationTemplate;
import com.meituan.android.livenotification.util.NotificationUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 实况通知builder
 */
public class LiveNotificationBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Wrapped builder that every setter writes into; it is created once in the constructor and
     * reused by each build call.
     */
    public NotificationCompat.Builder builder;

    public Context context;

    public LiveNotificationBuilder(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, 16267027)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, 16267027);
            return;
        }
        // Holding the application context avoids keeping a caller's activity alive; it is also the
        // context used to decode the large icon.
        this.context = context.getApplicationContext();
        // This channel id matches the channel created in LiveNotifier.postNotification.
        builder = new NotificationCompat.Builder(this.context, "实况窗");
    }

    public Notification build() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14242228)) {
            return (Notification) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14242228);
        }
        // Priority is reset to default on every build, replacing any priority set on the wrapped
        // builder directly.
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        return builder.build();
    }

    public LiveNotificationBuilder setLargeIcon(@DrawableRes int largeIconId) {
        if(PatchProxy.isSupport(new Object[]{largeIconId}, this, changeQuickRedirect, 14070751)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{largeIconId}, this, changeQuickRedirect, 14070751);
        }
        // If the resource cannot be decoded to a bitmap, the large icon is left as it was rather
        // than cleared.
        Bitmap bitmap = NotificationUtil.decodeBitmap(context, largeIconId);
        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }
        return this;
    }

    public LiveNotificationBuilder addAction(NotificationCompat.Action action) {
        if(PatchProxy.isSupport(new Object[]{action}, this, changeQuickRedirect, 7619856)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{action}, this, changeQuickRedirect, 7619856);
        }
        builder.addAction(action);
        return this;
    }

    public LiveNotificationBuilder setContentIntent(PendingIntent pendingIntent) {
        if(PatchProxy.isSupport(new Object[]{pendingIntent}, this, changeQuickRedirect, 16685588)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{pendingIntent}, this, changeQuickRedirect, 16685588);
        }
        builder.setContentIntent(pendingIntent);
        return this;
    }

    public LiveNotificationBuilder setContentText(String text) {
        if(PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 1088943)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 1088943);
        }
        builder.setContentText(text);
        return this;
    }

    public LiveNotificationBuilder setContentTitle(String text) {
        if(PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, 12417862)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, 12417862);
        }
        builder.setContentTitle(text);
        return this;
    }

    public LiveNotificationBuilder setSmallIcon(@DrawableRes int smallIconId) {
        if(PatchProxy.isSupport(new Object[]{smallIconId}, this, changeQuickRedirect, 6627195)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{smallIconId}, this, changeQuickRedirect, 6627195);
        }
        builder.setSmallIcon(smallIconId);
        return this;
    }

    public LiveNotificationBuilder applyTemplate(@NonNull LiveNotificationTemplate template) {
        if(PatchProxy.isSupport(new Object[]{template}, this, changeQuickRedirect, 4095751)) {
            return (LiveNotificationBuilder) PatchProxy.accessDispatch(new Object[]{template}, this, changeQuickRedirect, 4095751);
        }
        // Null is ignored despite the annotation; the template's extras are added to any existing
        // ones, and equal keys take the template's values.
        if (template != null) {
            builder.addExtras(template.getExtras());
        }
        return this;
    }
}
