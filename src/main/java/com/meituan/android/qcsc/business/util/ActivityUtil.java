/*
 * Helpers over IntentUtils for checking activities and opening pages; each opener returns without
 * doing anything on a null context or empty link. buildUrl forms app links from the environment's
 * scheme and host, and the script bundle pages of ActivityUtils are opened through it as well.
 */
package com.meituan.android.qcsc.business.util;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.qcsc.basesdk.env.EnvManager;

import java.util.Map;

/**
 * Opening pages of the app and checking that an activity can still show them.
 */
public class ActivityUtil {

    /**
     * isAlive, isValid and isActivityValid all return IntentUtils.isActivityAlive;
     * isActivityInvalid is its negation.
     */
    public static boolean isAlive(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isValid(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isActivityValid(Activity activity) {
        return IntentUtils.isActivityAlive(activity);
    }

    public static boolean isActivityInvalid(Activity activity) {
        return !IntentUtils.isActivityAlive(activity);
    }

    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        IntentUtils.jumpToUrl(context, url);
    }

    /**
     * Unlike openUrl, the text is parsed into a Uri and opened with IntentUtils.openUri.
     */
    public static void openScheme(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        IntentUtils.openUri(context, Uri.parse(url));
    }

    /**
     * The app link of a page, with the source and the parameters as query values.
     */
    public static String buildUrl(String source, String page, Map<String, Object> params) {
        Uri.Builder builder = Uri.parse(EnvManager.getEnvConfig().getScheme() + "://"
                + EnvManager.getEnvConfig().getHost() + "/" + page).buildUpon();
        builder.appendQueryParameter("source", source);
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    /**
     * Opens the url when there is one, otherwise the app page of that name.
     */
    public static void openPage(Context context, String url, String page, String source) {
        if (context == null) {
            return;
        }
        // Without a url, the page opens by its path, and only the source is encoded into the
        // query.
        if (!TextUtils.isEmpty(url)) {
            openUrl(context, url);
        } else {
            IntentUtils.jumpToPage(context, "/" + page + "?source=" + Uri.encode(source));
        }
    }

    /**
     * ActivityUtils.startMrnPage checks that the activity is alive and starts for a result only
     * when requestCode is not negative.
     */
    public static void openMrnPage(Activity activity, String bundle, String path, Map<String, Object> params,
                                   int requestCode, String source) {
        ActivityUtils.startMrnPage(activity, bundle, path, params, requestCode, source);
    }
}
