/*
 * Widget provider that makes every widget a single icon, which launches the app through the intent
 * from ShortcutHelper.buildLauncherIntent. onReceive wraps the default dispatch, so any throwable
 * is logged instead of propagated.
 */
package com.meituan.android.qcsc.business.util.shortcut;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.meituan.android.qcsc.business.AppResources;
import com.meituan.qcs.android.app.log.ErrorLogger;

public class ShortcutWidgetProvider extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            // The same launcher intent is built for each widget; if it is null the method returns,
            // leaving this widget and any later ones not updated.
            Intent intent = ShortcutHelper.buildLauncherIntent(context, true);
            if (intent == null) {
                return;
            }
            // With request code 0 and the same intent, every widget receives an equal pending
            // intent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_MUTABLE);
            RemoteViews views = new RemoteViews(context.getPackageName(), AppResources.LayoutRes2.qcsc_shortcut_widget_icon);
            views.setOnClickPendingIntent(AppResources.IdRes2.shortcut_widget_icon, pendingIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            super.onReceive(context, intent);
        } catch (Throwable e) {
            // The failure is logged with this class and method name and printed, and the broadcast
            // is otherwise treated as handled.
            ErrorLogger.Instance.logError(e, "com.meituan.android.qcsc.business.util.shortcut.ShortcutWidgetProvider", "com.meituan.android.qcsc.business.util.shortcut.ShortcutWidgetProvider.onReceive(android.content.Context,android.content.Intent)");
            e.printStackTrace();
        }
    }
}
