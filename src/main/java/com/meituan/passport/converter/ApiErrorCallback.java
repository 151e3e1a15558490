package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/**
 * Takes the error of a passport request first; true means it was handled, so the request shows
 * no message of its own.
 */
public interface ApiErrorCallback {
    boolean handleError(ApiException e, boolean interceptByOther);
}
