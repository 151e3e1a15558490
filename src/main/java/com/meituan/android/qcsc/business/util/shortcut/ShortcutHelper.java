/*
 * Static helpers that detect, create and rate-limit the app's home-screen entry point.
 * maybeCreateShortcut calls hasAnyShortcut, which tries the widget lookup and then the classic
 * shortcut lookup. Only if neither finds anything does it call createShortcutAndPrompt, which adds
 * a widget on Android O and later or a legacy shortcut below O, then shows the permission dialog.
 * The lookups rebuild the same id, name, intent or widget provider that creation uses, so those
 * values must change together. shouldShowShortcut and the two record methods share two preference
 * keys holding millisecond timestamps as strings.
 */
package com.meituan.android.qcsc.business.util.shortcut;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateUtils;

import com.meituan.android.qcsc.basesdk.QcscPreferences;
import com.meituan.android.qcsc.basesdk.env.QcsEnv;
import com.meituan.android.qcsc.business.AppResources;
import com.meituan.android.qcsc.business.config.RouteConfigManager;
import com.meituan.android.qcsc.business.model.config.AppConfig;
import com.meituan.android.qcsc.business.util.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.shortcut.ShortcutInfoCompat;
import com.sankuai.common.utils.shortcut.ShortcutUtils;

import java.util.List;

public class ShortcutHelper {

    /**
     * Shared by the create builders and the lookup builders; renaming either means an existing
     * shortcut is no longer found.
     */
    public static final String SHORTCUT_ID = "qcsc_shortcut_id";
    public static final String SHORTCUT_NAME = "qcsc_shortcut_name";
    /**
     * Extra key under which buildLauncherIntent stores the deep-link URI for the target activity.
     */
    public static final String REDIRECT_URL = "redirectUrl";
    /**
     * Every method reads this first. When PatchProxy.isSupport accepts it for the method's id, the
     * call goes to PatchProxy.accessDispatch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void maybeCreateShortcut(Activity activity, String trackCid) {
        Object[] args = {activity, trackCid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 8795912)) {
            PatchProxy.accessDispatch(args, null, redirect, 8795912);
            return;
        }
        // Both checks must pass: a rejected Activity, or any existing shortcut or widget, means
        // nothing is created and no dialog appears.
        if (IntentUtils.isActivityAlive(activity) && !hasAnyShortcut(activity)) {
            createShortcutAndPrompt(activity, trackCid);
        }
    }

    public static String getShortcutLabel(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7890135)) {
            return (String) PatchProxy.accessDispatch(args, null, redirect, 7890135);
        }
        if (context == null || context.getResources() == null) {
            return "";
        }
        return context.getResources().getString(AppResources.StringRes2.qcsc_shortcut_icon_label);
    }

    public static Intent buildLauncherIntent(Context context, boolean isMainLine) {
        Object[] args = {context, new Byte(isMainLine ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1351138)) {
            return (Intent) PatchProxy.accessDispatch(args, null, redirect, 1351138);
        }
        // Without a context there is no package name for the component, so null is returned.
        if (context == null) {
            return null;
        }

        String qcsChannel = isMainLine ? "" : "";
        String path = "/cab/home?qcs_channel=" + qcsChannel;
        StringBuilder uri = new StringBuilder();

        if (QcsEnv.getAppInfo() != null) {
            uri.append(QcsEnv.getAppInfo().getScheme()).append("://").append(QcsEnv.getAppInfo().getHost());
            uri.append(path);
        } else {
            uri.append("imeituan");
            uri.append("://");
            uri.append("");
            uri.append(path);
        }

        // The intent names this package's home page activity explicitly and carries the URI as an
        // extra rather than as data. NEW_TASK is needed because a launcher starts it from outside
        // any Activity task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setComponent(new ComponentName(context.getPackageName(),
                "com.meituan.android.pt.homepage.activity.MainActivity"));
        intent.putExtra(REDIRECT_URL, uri.toString());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    public static boolean hasShortcut(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10223736)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 10223736);
        }
        // Looks up the classic shortcut with the same id, name and non-main-line intent that the
        // create methods use, passing the same trailing 2 that they pass.
        return ShortcutUtils.isShortcutExist(context, new ShortcutInfoCompat.Builder()
                .setId(SHORTCUT_ID)
                .setName(SHORTCUT_NAME)
                .setIntents(new Intent[]{buildLauncherIntent(context, false)})
                .build(), 2);
    }

    /**
     * 返回true 认为已经创建
     * 返回false 未发现已经创建
     */
    public static boolean hasAnyShortcut(@NonNull Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 10117123)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 10117123);
        }
        // A null context counts as already created, so callers create nothing.
        if (context == null) {
            return true;
        }

        // The order does not change the result, only which lookups run: a found widget skips the
        // classic lookup.
        if (hasWidgetShortcut(context)) {
            return true;
        }

        if (hasShortcut(context)) {
            return true;
        }
        return false;
    }

    public static boolean hasWidgetShortcut(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5350415)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 5350415);
        }
        // The widget lookup only exists from Android O. It matches on the name and provider class
        // that createWidgetShortcut uses, with the same trailing 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return ShortcutUtils.isShortcutExist(context,
                    new ShortcutInfoCompat.Builder()
                            .setWidgetName(SHORTCUT_NAME)
                            .setWidgetProvider(ShortcutWidgetProvider.class)
                            .build(),
                    3);
        }
        return false;
    }

    public static void recordShortcutClickTime(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 12309331)) {
            PatchProxy.accessDispatch(args, null, redirect, 12309331);
            return;
        }
        // Stored as a decimal string of epoch milliseconds, which shouldShowShortcut parses back
        // with Long.parseLong.
        final long time = System.currentTimeMillis();
        QcscPreferences.getInstance(context).putString("desktop_shortcut_last_click_time", String.valueOf(time));
    }

    public static void recordShortcutShowTime(Context context) {
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 9875332)) {
            PatchProxy.accessDispatch(args, null, redirect, 9875332);
            return;
        }
        final long time = System.currentTimeMillis();
        QcscPreferences.getInstance(context).putString("desktop_shortcut_last_show_time", String.valueOf(time));
    }

    /**
     * Decides whether the prompt may be shown now, with both intervals counted in days. It records
     * the current time as the show time whenever it returns true. On a first run with a positive
     * showInterval, two calls in a row therefore give true and then false.
     */
    public static boolean shouldShowShortcut(Context context, final int showInterval, final int clickInterval) {
        Object[] args = {context, new Integer(showInterval), new Integer(clickInterval)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 7968642)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, redirect, 7968642);
        }
        final long time = System.currentTimeMillis();
        String lastShowTimeStr = QcscPreferences.getInstance(context).getString("desktop_shortcut_last_show_time", "");
        String lastClickTimeStr = QcscPreferences.getInstance(context).getString("desktop_shortcut_last_click_time", "");

        // 从没显示过
        if (lastShowTimeStr.length() <= 0) {
            recordShortcutShowTime(context);
            return true;
        }

        // 用户已经点击过了(并不认为创建过)，判断时间戳是否已经过了 n days 隔多少天才允许再显示
        if (lastClickTimeStr.length() > 0) {
            // A stored value that is not a valid long makes parseLong throw NumberFormatException
            // out of this method.
            long lastClickTime = Long.parseLong(lastClickTimeStr);
            // The comparison is strict: with clickInterval 7, a click 7 days and 1 ms ago allows
            // the prompt, but exactly 7 days does not. On success the click time is cleared, so
            // later calls use the show-interval branch.
            if (time - lastClickTime > DateUtils.DAY_IN_MILLIS * clickInterval) {
                QcscPreferences.getInstance(context).putString("desktop_shortcut_last_click_time", "");
                recordShortcutShowTime(context);
                return true;
            }
        } else {
            // 用户还未点击过
            long lastShowTime = Long.parseLong(lastShowTimeStr);
            // The comparison is inclusive: with showInterval 3, a show exactly 3 days ago allows
            // the prompt again, while 2 days ago gives false. The product is computed as a long,
            // so large day counts do not overflow.
            if (time - lastShowTime >= DateUtils.DAY_IN_MILLIS * showInterval) {
                recordShortcutShowTime(context);
                return true;
            }
        }

        return false;
    }

    public static void showPermissionDialog(Activity activity, String trackCid) {
        Object[] args = {activity, trackCid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        FragmentManager manager = null;
        if (PatchProxy.isSupport(args, null, redirect, 5911377)) {
            PatchProxy.accessDispatch(args, null, redirect, 5911377);
            return;
        }
        // A null or non-fragment Activity leaves the manager null, and that null is still passed
        // to showWithArguments.
        if (activity != null && activity instanceof FragmentActivity) {
            manager = ((FragmentActivity) activity).getSupportFragmentManager();
        }

        Bundle bundle = new Bundle();
        bundle.putString("extra_arg_cid", trackCid);
        new ShortcutPermissionDialog().showWithArguments(manager, "shortcutPermissionDialog", bundle);

    }

    public static void createLegacyShortcut(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 1475333)) {
            PatchProxy.accessDispatch(args, null, redirect, 1475333);
            return;
        }
        // Nothing is added when IntentUtils.isActivityAlive rejects the Activity. The legacy
        // shortcut uses a drawable resource id as its icon, allows duplicates, and carries the id,
        // name and intent that hasShortcut looks for.
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        ShortcutUtils.addShortcut(activity,
                new ShortcutInfoCompat.Builder()
                        .setId(SHORTCUT_ID)
                        .setName(SHORTCUT_NAME)
                        .setIconResId(AppResources.DrawableRes2.qcsc_ic_shortcut_launcher)
                        .setDuplicate(true)
                        .setIntent(buildLauncherIntent(activity, false))
                        .build(), 2);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void createPinnedShortcut(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5383130)) {
            PatchProxy.accessDispatch(args, null, redirect, 5383130);
            return;
        }
        if (!IntentUtils.isActivityAlive(activity)) {
            return;
        }
        // Unlike the legacy form, this uses an Icon object and the label from getShortcutLabel,
        // and it passes the intent through setIntents as hasShortcut does.
        ShortcutUtils.addShortcut(activity,
                new ShortcutInfoCompat.Builder()
                        .setId(SHORTCUT_ID)
                        .setName(SHORTCUT_NAME)
                        .setIcon(Icon.createWithResource(activity, AppResources.DrawableRes2.qcsc_ic_shortcut_launcher))
                        .setLabel(getShortcutLabel(activity))
                        .setIntents(new Intent[]{buildLauncherIntent(activity, false)})
                        .build(), 2);
    }

    public static void createShortcutAndPrompt(Activity activity, String trackCid) {
        Object[] args = {activity, trackCid};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 4348289)) {
            PatchProxy.accessDispatch(args, null, redirect, 4348289);
            return;
        }
        // Android O and later get the widget instead of a shortcut; earlier versions get the
        // legacy shortcut.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createWidgetShortcut(activity);
        } else {
            createLegacyShortcut(activity);
        }

        // The dialog is shown after either branch, including when createWidgetShortcut returns
        // early because of the route config.
        showPermissionDialog(activity, trackCid);
    }

    public static void createWidgetShortcut(Activity activity) {
        Object[] args = {activity};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, 5561564)) {
            PatchProxy.accessDispatch(args, null, redirect, 5561564);
            return;
        }
        // A missing config or shortcutConfig does not block creation. Only an explicit disabled
        // flag or a match in excludeKeys does.
        if (RouteConfigManager.getInstance().getConfig() != null
                && ((AppConfig) RouteConfigManager.getInstance().getConfig()).shortcutConfig != null) {
            AppConfig.ShortcutConfig shortcutConfig =
                    ((AppConfig) RouteConfigManager.getInstance().getConfig()).shortcutConfig;
            if (!shortcutConfig.enabled) {
                return;
            }
            // 命中排除列表时不添加桌面组件
            List<String> citys = shortcutConfig.excludeKeys;
            // For example, if excludeKeys holds the value ShortcutKeyProvider.getKey() returns, no
            // widget is added. A null or empty list never excludes.
            if (citys != null && citys.size() > 0 && shortcutConfig.excludeKeys.contains(ShortcutKeyProvider.getKey())) {
                return;
            }
        }

        // Adds the widget under the same name and provider that hasWidgetShortcut looks up.
        ShortcutUtils.addShortcut(activity, new ShortcutInfoCompat.Builder()
                .setWidgetName(SHORTCUT_NAME)
                .setWidgetProvider(ShortcutWidgetProvider.class)
                .build(), 3);
    }

}
