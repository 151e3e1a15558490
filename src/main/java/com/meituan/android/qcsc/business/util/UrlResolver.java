package com.meituan.android.qcsc.business.util;

import android.content.Context;

/**
 * Resolves a page url for the current environment (host and swim lane, see
 * {@link ServerUtils#fillUrlParams}); a null url gives "".
 */
public class UrlResolver {

    public static String resolve(String url, Context context) {
        if (url == null) {
            return "";
        }
        return ServerUtils.fillUrlParams(url, context);
    }
}
