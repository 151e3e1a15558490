package com.meituan.android.base.util;

/**
 * Puts image urls into the one form the image server is asked with.
 */
public class IdleTaskScheduler {

    /**
     * The url without surrounding blanks; a url that starts with "//" (no scheme) gets "https:".
     */
    public static String normalizeUrl(String url) {
        if (url == null) {
            return null;
        }
        url = url.trim();
        if (url.startsWith("//")) {
            url = "https:" + url;
        }
        return url;
    }
}
