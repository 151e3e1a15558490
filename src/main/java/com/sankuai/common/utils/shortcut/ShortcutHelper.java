/*
 * Runs shortcut operations on Android 8 and later, using ShortcutManager for dynamic and pinned
 * shortcuts and AppWidgetManager for widgets, and reports each outcome as a ShortcutResult. The
 * add, update and delete methods do not repeat isSupported's version and launcher checks, so a
 * caller that needs those checks calls isSupported first. Update and delete first use
 * isShortcutExist to confirm the id is in the list for the type. Add and update both turn a
 * ShortcutInfoCompat into a platform ShortcutInfo through toShortcutInfo. Checking whether a
 * widget exists is handed to ShortcutUtils.
 */
package com.sankuai.common.utils.shortcut;

import android.annotation.TargetApi;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Build;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

/**
 * Shortcut operations by type (1 a dynamic shortcut in the launcher's menu of the app, 2 a
 * pinned shortcut on the home screen, 3 a desktop widget) and operation (1 add, 16 query,
 * 17 update, 256 delete). Needs Android 8.
 */
@TargetApi(Build.VERSION_CODES.O)
public class ShortcutHelper {
    /**
     * Type codes are compared by equality only; 2 and 3 have the same values as
     * ShortcutUtils.TYPE_SHORTCUT and ShortcutUtils.TYPE_WIDGET.
     */
    public static final int TYPE_DYNAMIC = 1;
    public static final int TYPE_PIN = 2;
    public static final int TYPE_WIDGET = 3;

    /**
     * Operation codes are only compared with ==, never combined or masked, so a caller passes
     * exactly one of them.
     */
    public static final int OPERATION_ADD = 1;
    public static final int OPERATION_QUERY = 16;
    public static final int OPERATION_UPDATE = 17;
    public static final int OPERATION_DELETE = 256;

    /** Whether the device can do the operation on shortcuts of the type. */
    public static boolean isSupported(Context context, int shortcutType, int operation) {
        // Everything below needs the Android 8 shortcut and widget pin APIs, so an older device or
        // a null context answers false for every type and operation.
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return false;
        }
        // For widgets only add and delete are restricted. For example, (TYPE_WIDGET,
        // OPERATION_UPDATE) reaches the return with operation != OPERATION_ADD true and answers
        // true, while OPERATION_ADD answers whatever the launcher reports about pinning widgets.
        if (shortcutType == TYPE_WIDGET) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            if (manager == null) {
                return false;
            }
            // A widget can't be removed by the app; the user removes it.
            if (operation == OPERATION_DELETE) {
                return false;
            }
            return operation != OPERATION_ADD || manager.isRequestPinAppWidgetSupported();
        }
        // Any other type code, such as 0 or 4, is unsupported.
        if (shortcutType != TYPE_DYNAMIC && shortcutType != TYPE_PIN) {
            return false;
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return false;
        }
        // Pinning depends on the launcher; every other operation on a dynamic or pinned shortcut,
        // even an unknown operation code, answers true once the manager exists.
        if (shortcutType == TYPE_PIN && operation == OPERATION_ADD) {
            return manager.isRequestPinShortcutSupported();
        }
        return true;
    }

    public static boolean isShortcutExist(Context context, ShortcutInfoCompat info, int shortcutType) {
        if (shortcutType == TYPE_WIDGET) {
            return ShortcutUtils.isShortcutExist(context, info, ShortcutUtils.TYPE_WIDGET);
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null || info == null || TextUtils.isEmpty(info.id)) {
            return false;
        }
        // Any type other than dynamic searches the pinned list, so TYPE_PIN and unknown codes
        // behave alike; the match is by exact id, and a null or empty id has already answered
        // false.
        List<ShortcutInfo> shortcuts = shortcutType == TYPE_DYNAMIC ? manager.getDynamicShortcuts() : manager.getPinnedShortcuts();
        for (ShortcutInfo shortcut : shortcuts) {
            if (info.id.equals(shortcut.getId())) {
                return true;
            }
        }
        return false;
    }

    public static ShortcutResult addShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        if (shortcutType == TYPE_WIDGET) {
            if (info.widgetProvider == null) {
                return ShortcutResult.fail(ShortcutResult.CODE_FAILED, "no widget provider");
            }
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // requestPinAppWidget only asks the launcher to show its pin prompt, so success here
            // means the request was accepted, not that the user placed the widget.
            boolean requested = manager.requestPinAppWidget(new ComponentName(context, info.widgetProvider), null, null);
            return requested ? ShortcutResult.success() : ShortcutResult.fail(ShortcutResult.CODE_FAILED, "pin widget refused");
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return ShortcutResult.fail(ShortcutResult.CODE_UNSUPPORTED, "no shortcut manager");
        }
        // A RuntimeException thrown while building the ShortcutInfo becomes CODE_FAILED carrying
        // the exception's message, instead of reaching the caller.
        ShortcutInfo shortcut;
        try {
            shortcut = toShortcutInfo(context, info);
        } catch (RuntimeException e) {
            return ShortcutResult.fail(ShortcutResult.CODE_FAILED, e.getMessage());
        }
        // Any type other than dynamic takes the pin path, which, as with widgets, only starts the
        // launcher's pin request.
        boolean done = shortcutType == TYPE_DYNAMIC
                ? manager.addDynamicShortcuts(Collections.singletonList(shortcut))
                : manager.requestPinShortcut(shortcut, null);
        return done ? ShortcutResult.success() : ShortcutResult.fail(ShortcutResult.CODE_FAILED, "add refused");
    }

    public static ShortcutResult updateShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        if (shortcutType == TYPE_WIDGET) {
            if (info.widgetProvider == null || info.remoteViews == null) {
                return ShortcutResult.fail(ShortcutResult.CODE_FAILED, "no widget views");
            }
            // The views replace those of every instance of the provider at once, because they are
            // addressed by provider component rather than by widget id.
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, info.widgetProvider), info.remoteViews);
            return ShortcutResult.success();
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return ShortcutResult.fail(ShortcutResult.CODE_UNSUPPORTED, "no shortcut manager");
        }
        // The check runs against the list for the type, so an id that is pinned but not dynamic
        // fails here when TYPE_DYNAMIC is passed.
        if (!isShortcutExist(context, info, shortcutType)) {
            return ShortcutResult.fail(ShortcutResult.CODE_FAILED, "shortcut not found");
        }
        ShortcutInfo shortcut;
        try {
            shortcut = toShortcutInfo(context, info);
        } catch (RuntimeException e) {
            return ShortcutResult.fail(ShortcutResult.CODE_FAILED, e.getMessage());
        }
        return manager.updateShortcuts(Collections.singletonList(shortcut))
                ? ShortcutResult.success() : ShortcutResult.fail(ShortcutResult.CODE_FAILED, "update refused");
    }

    /** Removes a dynamic shortcut; a pinned one can only be disabled, the launcher keeps it. */
    public static ShortcutResult deleteShortcut(Context context, ShortcutInfoCompat info, int shortcutType) {
        if (shortcutType == TYPE_WIDGET) {
            return ShortcutResult.fail(ShortcutResult.CODE_UNSUPPORTED, "a widget can't be deleted");
        }
        ShortcutManager manager = context.getSystemService(ShortcutManager.class);
        if (manager == null) {
            return ShortcutResult.fail(ShortcutResult.CODE_UNSUPPORTED, "no shortcut manager");
        }
        if (!isShortcutExist(context, info, shortcutType)) {
            return ShortcutResult.fail(ShortcutResult.CODE_FAILED, "shortcut not found");
        }
        // Both calls act on this single id and return nothing, so success is reported without any
        // answer from the platform.
        List<String> ids = Collections.singletonList(info.id);
        if (shortcutType == TYPE_DYNAMIC) {
            manager.removeDynamicShortcuts(ids);
        } else {
            manager.disableShortcuts(ids);
        }
        return ShortcutResult.success();
    }

    /**
     * Uses label as the short label, or name when label is null. The long label is set only when
     * non-empty, the icon only when present, and the intents only when the first entry is
     * non-null. iconResId is not read, so only an Icon gives the shortcut an image.
     */
    public static ShortcutInfo toShortcutInfo(Context context, ShortcutInfoCompat info) {
        ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, info.id)
                .setShortLabel(info.label != null ? info.label : info.name);
        if (!TextUtils.isEmpty(info.longLabel)) {
            builder.setLongLabel(info.longLabel);
        }
        if (info.intents != null && info.intents.length > 0 && info.intents[0] != null) {
            builder.setIntents(info.intents);
        }
        if (info.icon != null) {
            builder.setIcon(info.icon);
        }
        return builder.build();
    }
}
