package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.Map;

/**
 * Opening links, app pages and outer apps from the business screens, and checking activities.
 */
public class ActivityUtils {

    public static boolean isAlive(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isActive(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isActivityAlive(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    /**
     * True for a link that has a scheme (http, https or an app scheme).
     */
    public static boolean isValidUrl(String url) {
        return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(Uri.parse(url).getScheme());
    }

    public static boolean isSupportedUrl(String url) {
        return isValidUrl(url);
    }

    public static boolean canOpen(String url) {
        return isValidUrl(url);
    }

    public static void initWindow(Activity activity) {
        if (activity != null) {
            WindowUtil.configureWindow(activity.getWindow());
        }
    }

    public static String buildUrl(String source, String page, Map<String, Object> params) {
        return ActivityUtil.buildUrl(source, page, params);
    }

    /**
     * Opens a link: web links in the web page, app links in the app.
     */
    public static void openUrl(Context context, String url) {
        if (context == null || !isValidUrl(url)) {
            return;
        }
        IntentUtils.jumpToUrl(context, url);
    }

    /**
     * @param applySwimLane whether the test lane parameter is added
     * @param ignoreCommonWebParam whether the common web parameters are left out
     */
    public static void openUrl(Context context, String url, boolean applySwimLane, boolean ignoreCommonWebParam) {
        if (context == null || !isValidUrl(url)) {
            return;
        }
        IntentUtils.jumpToWebIgnoreCommonWebParam(context, url, applySwimLane, ignoreCommonWebParam);
    }

    public static void open(Context context, String url) {
        openUrl(context, url);
    }

    public static void openLink(Context context, String url) {
        openUrl(context, url);
    }

    public static void startActivity(Context context, String url) {
        openUrl(context, url);
    }

    public static void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        IntentUtils.openUri(context, Uri.parse(uri));
    }

    public static void openRoute(Context context, String uri) {
        openUri(context, uri);
    }

    /**
     * Opens a link in another app (or the browser), outside this app.
     */
    public static void openOuterUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = IntentUtils.getViewIntent(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (IntentUtils.canResolve(context, Uri.parse(uri))) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens an app page by its path, such as "/cab/internal/home".
     */
    public static void openPage(Context context, String path) {
        if (context == null || TextUtils.isEmpty(path)) {
            return;
        }
        IntentUtils.jumpToPage(context, path.startsWith("/") ? path : "/" + path);
    }

    public static void openPath(Context context, String path) {
        openPage(context, path);
    }

    /**
     * Opens a page of a script bundle, for a result when requestCode is not negative.
     */
    public static void startMrnPage(Activity activity, String bundle, String path, Map<String, Object> params,
                                    int requestCode, String source) {
        if (!isAlive(activity)) {
            return;
        }
        Uri.Builder builder = Uri.parse(ActivityUtil.buildUrl(source, "mrn", params)).buildUpon();
        builder.appendQueryParameter("mrn_biz", "qcsc");
        builder.appendQueryParameter("mrn_entry", bundle);
        builder.appendQueryParameter("mrn_component", path);
        Intent intent = IntentUtils.getViewIntent(builder.build().toString());
        intent.setPackage(activity.getPackageName());
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void showMessage(Context context, String text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
