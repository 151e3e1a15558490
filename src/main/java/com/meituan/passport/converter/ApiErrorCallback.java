package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/**
 * Takes the error of a passport request first; false means it was handled, so the request shows
 * no message of its own; true passes it on to the request's own handling.
 */
public interface ApiErrorCallback {
    boolean handleError(ApiException e, boolean interceptByOther);
}
