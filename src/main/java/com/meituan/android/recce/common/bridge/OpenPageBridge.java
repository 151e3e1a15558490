/*
 * Opens a page from a URL string. openPage checks the context and URL, lets resolveUrl rewrite it
 * when dev tools are enabled, and picks an open mode with openInAppMode. It then hands the Uri to
 * launchIntent, which builds and starts the Intent. Only a null context or an empty URL is
 * reported through onFail.
 */
package com.meituan.android.recce.common.bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.recce.bridge.Callback2;
import com.meituan.android.recce.bridge.CustomApi;
import com.meituan.android.recce.bridge.RecceInterface;
import com.meituan.android.recce.context.RecceContext;
import com.meituan.android.recce.dev.DevManager;

public class OpenPageBridge extends CustomApi {
    //是否在KNB app内打开网页
    public static final String KNB_OPEN_IN_APP_KEY = "_knbopeninapp";
    //value值为1时,不等待打开页面的返回结果
    public static final String NO_RESULT_KEY = "noresult";
    //value值为1时,以新任务方式打开页面
    public static final String NEW_TASK_KEY = "_new_task";
    /**
     * Open-mode values: "2" leaves the Intent unrestricted, "1" limits it to the host app package,
     * and "0" means try in-app first, then fall back.
     */
    public static final String VALUE_FORBIDDEN = "2";
    public static final String VALUE_TRUE = "1";
    public static final String VALUE_DEFAULT = "0";

    /**
     * Request code passed to startActivityForResult, so the launching activity sees 110 in
     * onActivityResult.
     */
    public static final int REQUEST_CODE_OPEN_PAGE = 110;

    public final String openInAppMode(Uri uri) {
        // getQueryParameter throws on opaque URIs such as "mailto:x", so these are forced to mode
        // "2" before any query is read.
        if (!uri.isHierarchical()) {
            return VALUE_FORBIDDEN;
        }
        String openInApp = uri.getQueryParameter(KNB_OPEN_IN_APP_KEY);
        String value = uri.getQueryParameter("openInApp");
        // An openInApp value of "2" wins over everything else, so "?openInApp=2&_knbopeninapp=1"
        // gives "2". A "2" in _knbopeninapp is not checked here, so "?_knbopeninapp=2" gives "0".
        if (VALUE_FORBIDDEN.equals(value)) {
            return VALUE_FORBIDDEN;
        } else if (VALUE_TRUE.equals(value) || VALUE_TRUE.equals(openInApp)) {
            return VALUE_TRUE;
        } else {
            return VALUE_DEFAULT;
        }
    }

    @RecceInterface(paramsList = "url")
    public void openPage(String url, Callback2 callback) {
        RecceContext context = getContext();
        if (context == null) {
            if (callback != null) {
                callback.onFail("RecceContext is null");
            }
            return;
        }
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onFail("url is empty");
            }
            return;
        }

        url = resolveUrl(url);

        Uri uri;
        uri = Uri.parse(url);

        String openMode = openInAppMode(uri);
        // In default mode the launch is first limited to this package. If that throws, for example
        // because no in-app activity matches, it is retried with no package set.
        if (TextUtils.equals(openMode, VALUE_DEFAULT)) {
            try {
                launchIntent(context, uri, VALUE_TRUE);
            } catch (Exception e) {
                launchIntent(context, uri, VALUE_FORBIDDEN);
            }
        } else {
            launchIntent(context, uri, openMode);
        }

        // Success means only that launchIntent returned without throwing, not that the opened page
        // produced any result.
        if (callback != null) {
            callback.onSuccess("open page success");
        }
    }

    // 调试模式下，对参数中的 http(s) 链接做 host 映射
    public final String resolveUrl(String url) {
        // The URI is rebuilt from its scheme, authority, path and query, so any fragment is
        // dropped. A name repeated in the query keeps only its first value.
        if (DevManager.getInstance().isEnabled()) {
            Uri _url = Uri.parse(url);
            Uri.Builder builder = new Uri.Builder();
            builder.scheme(_url.getScheme());
            builder.authority(_url.getAuthority());
            builder.path(_url.getPath());
            for (String queryName : _url.getQueryParameterNames()) {
                String value = _url.getQueryParameter(queryName);
                if (!TextUtils.isEmpty(value) && (value.startsWith("http://") || value.startsWith("https://"))) {
                    value = (String) DevManager.getInstance().getDevTools().invoke("hostMapping", "openPage", value);
                }
                builder.appendQueryParameter(queryName, value);
            }
            url = builder.toString();
        }
        return url;
    }

    public final void launchIntent(final RecceContext context, final Uri uri, final String openMode) {
        Intent intent = new Intent();
        intent.setData(uri);
        // Any mode other than "1" leaves the package unset, so any matching app may handle the
        // Intent.
        if (TextUtils.equals(openMode, VALUE_TRUE)) {
            intent.setPackage(context.getPackageName());
        }

        if (TextUtils.equals(VALUE_TRUE, uri.getQueryParameter(NEW_TASK_KEY))) {
            // setFlags replaces all earlier flags. Here only _new_task=1 adds
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        Activity activity = getActivity();
        if (activity != null) {
            // noresult=1 skips waiting for a result. Otherwise the page is started for a result
            // with code 110.
            if (TextUtils.equals(VALUE_TRUE, uri.getQueryParameter(NO_RESULT_KEY))) {
                activity.startActivity(intent);
            } else {
                activity.startActivityForResult(intent, REQUEST_CODE_OPEN_PAGE);
            }
        } else {
            // With no activity available, the page is started from the RecceContext, and no result
            // can be returned.
            context.startActivity(intent);
        }
    }
}
