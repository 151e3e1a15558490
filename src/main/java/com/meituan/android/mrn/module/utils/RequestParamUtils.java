package com.meituan.android.mrn.module.utils;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Puts a request's JSON in the form the senders read: a full url with no "baseURL" is split into
 * its base (scheme and host) and its path.
 */
public class RequestParamUtils {

    public static void processParams(JSONObject param) {
        if (param == null || !TextUtils.isEmpty(param.optString("baseURL"))) {
            return;
        }
        String url = param.optString("url");
        Uri uri = TextUtils.isEmpty(url) ? null : Uri.parse(url);
        if (uri == null || uri.getScheme() == null || uri.getAuthority() == null) {
            return;
        }
        String base = uri.getScheme() + "://" + uri.getAuthority() + "/";
        try {
            param.put("baseURL", base);
            param.put("url", url.startsWith(base) ? url.substring(base.length()) : url);
        } catch (JSONException ignored) {
        }
    }
}
