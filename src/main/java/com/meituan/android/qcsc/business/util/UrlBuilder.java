package com.meituan.android.qcsc.business.util;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Builds the url a web container opens: with hideTitleBar, "notitlebar=1" is added unless the
 * url has that parameter already.
 */
public class UrlBuilder {

    private static final UrlBuilder INSTANCE = new UrlBuilder();

    public static UrlBuilder getInstance() {
        return INSTANCE;
    }

    public String build(String url, boolean hideTitleBar) {
        if (TextUtils.isEmpty(url) || !hideTitleBar) {
            return url;
        }
        Uri uri = Uri.parse(url);
        if (uri.getQueryParameter("notitlebar") != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter("notitlebar", "1").build().toString();
    }
}
