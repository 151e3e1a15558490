package com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.dianping.titans.js.JsBean;
import com.dianping.titans.js.JsHost;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One mail login: opens the mail site's login page in the URL-watching web screen for request
 * code 402, and turns the screen's result (the page URL that it stopped at) into the answer for
 * the page that asked. In the screen, the same kind of session watches the loaded pages and ends the
 * screen with the first URL that starts with the prefix it was given.
 */
public class MailLoginSession implements MonitorUrlHelper {
    public static final int REQUEST_CODE = 402;
    public static final String MONITOR_ACTIVITY = "com.meituan.android.paycommon.lib.webview.specialcontainer.maillogin.MonitorUrlWebActivity";
    /** The login page to open. */
    public static final String KEY_URL = "url";
    /** The page URL prefix that ends the login. */
    public static final String KEY_MONITOR_URL = "monitor_url";
    /** The URL the screen stopped at, in its result. */
    public static final String KEY_RESULT_URL = "result_url";

    /**
     * Returns false, with nothing started, when there is no screen, no login page or no screen to
     * show it.
     */
    public boolean start(JsHost host, JsBean bean) {
        Activity activity = host == null ? null : host.getActivity();
        JSONObject args = bean == null ? null : bean.argsJson;
        if (activity == null || args == null || TextUtils.isEmpty(args.optString(KEY_URL))) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(activity, MONITOR_ACTIVITY);
        intent.putExtra(KEY_URL, args.optString(KEY_URL));
        intent.putExtra(KEY_MONITOR_URL, args.optString(KEY_MONITOR_URL));
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    private String monitorUrl;

    @Override
    public void start(MonitorUrlWebFragment fragment, Intent intent) {
        monitorUrl = intent.getStringExtra(KEY_MONITOR_URL);
    }

    @Override
    public void checkUrl(MonitorUrlWebFragment fragment, String url, Intent intent) {
        Activity activity = fragment.getActivity();
        if (activity == null || TextUtils.isEmpty(monitorUrl) || url == null || !url.startsWith(monitorUrl)) {
            return;
        }
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra(KEY_RESULT_URL, url));
        activity.finish();
    }

    @Override
    public void release() {
        monitorUrl = null;
    }

    public JSONObject parseResult(Intent data) {
        JSONObject result = new JSONObject();
        try {
            result.put(KEY_RESULT_URL, data == null ? "" : data.getStringExtra(KEY_RESULT_URL));
        } catch (JSONException e) {
            // put with a String key and value does not throw
        }
        return result;
    }
}
