/*
 * Checks for and requests home screen shortcuts and widgets across Android versions; addShortcut
 * returns nothing and silently stops when a precondition fails. From Android 8, shortcuts go
 * through ShortcutManager's pin request and widgets through AppWidgetManager. Before that, only
 * shortcuts can be added, by broadcasting the launcher's install action, and no existence check
 * finds them.
 */
package com.sankuai.common.utils.shortcut;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.List;

/**
 * Puts shortcuts and widgets on the home screen and tells whether they are there.
 * Types: {@link #TYPE_SHORTCUT} a launcher shortcut (pinned from Android 8, the launcher's
 * install broadcast before), {@link #TYPE_WIDGET} a widget of the given provider.
 */
public class ShortcutUtils {

    public static final int TYPE_SHORTCUT = 2;
    public static final int TYPE_WIDGET = 3;

    /**
     * Action of the launcher install broadcast used below Android 8.
     */
    public static final String ACTION_INSTALL_SHORTCUT = "com.android.launcher.action.INSTALL_SHORTCUT";

    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int type) {
        if (context == null || info == null) {
            return false;
        }
        // A widget counts as present when at least one instance of its provider is on the home
        // screen; info.id plays no part.
        if (type == TYPE_WIDGET) {
            if (info.widgetProvider == null) {
                return false;
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return false;
            }
            int[] ids = manager.getAppWidgetIds(new ComponentName(context, info.widgetProvider));
            return ids != null && ids.length > 0;
        }
        // Only pinned shortcuts are searched; an empty id skips the lookup and answers false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !TextUtils.isEmpty(info.id)) {
            ShortcutManager manager = context.getSystemService(ShortcutManager.class);
            if (manager == null) {
                return false;
            }
            List<ShortcutInfo> pinned = manager.getPinnedShortcuts();
            for (ShortcutInfo shortcut : pinned) {
                if (info.id.equals(shortcut.getId())) {
                    return true;
                }
            }
        }
        // The launchers before Android 8 can't be asked.
        return false;
    }

    public static void addShortcut(Activity activity, ShortcutInfoCompat info, int type) {
        if (activity == null || info == null) {
            return;
        }
        if (type == TYPE_WIDGET) {
            // Widgets can only be requested from Android 8 on; an earlier version, a missing
            // provider or a launcher without widget pinning makes the call do nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && info.widgetProvider != null) {
                AppWidgetManager manager = AppWidgetManager.getInstance(activity);
                if (manager != null && manager.isRequestPinAppWidgetSupported()) {
                    manager.requestPinAppWidget(new ComponentName(activity, info.widgetProvider), null, null);
                }
            }
            return;
        }
        // Both shortcut paths need a launch intent, so a shortcut with no intents is never
        // requested.
        if (info.intents == null || info.intents.length == 0) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager manager = activity.getSystemService(ShortcutManager.class);
            if (manager == null || !manager.isRequestPinShortcutSupported()) {
                return;
            }
            // The short label falls back to name when label is null; iconResId is not read on this
            // path, so only an Icon sets the image.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(activity, info.id)
                    .setShortLabel(info.label != null ? info.label : info.name)
                    .setIntents(info.intents);
            if (info.icon != null) {
                builder.setIcon(info.icon);
            }
            manager.requestPinShortcut(builder.build(), null);
            return;
        }
        // The broadcast carries only the first intent and uses name, not label, as the shortcut's
        // title.
        Intent install = new Intent(ACTION_INSTALL_SHORTCUT);
        install.putExtra("duplicate", info.duplicate);
        install.putExtra(Intent.EXTRA_SHORTCUT_NAME, info.name);
        install.putExtra(Intent.EXTRA_SHORTCUT_INTENT, info.intents[0]);
        // An icon resource id of 0 sends no icon extra.
        if (info.iconResId != 0) {
            install.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                    Intent.ShortcutIconResource.fromContext(activity, info.iconResId));
        }
        activity.sendBroadcast(install);
    }
}
