package com.meituan.passport.callback;

import com.meituan.passport.error.ApiError;

/**
 * Gets the server's error of a passport request first; answers true when it dealt with the
 * error, so no tip is shown for it.
 */
public interface ErrorCallback {
    boolean handle(ApiError error, boolean handled);
}
