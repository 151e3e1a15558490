package com.meituan.android.base.util;

/**
 * Url clean-up for the image helpers.
 */
public class IdleTaskScheduler {

    /**
     * Collapses repeated slashes in the part after the scheme, e.g. "http://a.com//w//x.jpg" gives
     * "http://a.com/w/x.jpg". Null and empty urls come back unchanged.
     */
    public static String normalizeUrl(String url) {
        if (url == null || url.isEmpty()) {
            return url;
        }
        int start = url.indexOf("://");
        String head = start >= 0 ? url.substring(0, start + 3) : "";
        String rest = start >= 0 ? url.substring(start + 3) : url;
        while (rest.contains("//")) {
            rest = rest.replace("//", "/");
        }
        return head + rest;
    }
}
