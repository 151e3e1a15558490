package com.meituan.android.privacy.interfaces;

import android.support.annotation.NonNull;

/**
 * Strips the privacy query parameters a host may not receive from a URL.
 */
public interface UrlFilter {

    /**
     * The bit mask of the privacy parameters that the URL's host may receive.
     */
    long getAllowedMask(@NonNull String url);

    FilterResult filter(@NonNull String url);

    interface FilterResult {
        /**
         * 2: nothing to filter, 1: all parameters allowed, 3: the host is restricted, -1: parameters
         * were removed; other negative values: not filtered (no host, whitelisted, disabled).
         */
        int statusCode();

        String getFilteredUrl();
    }
}
