package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/**
 * Takes the server's error of a passport request; answers true to pass it on to the default
 * handling (a tip of it), false when it handled it, as ApiErrorCallback does.
 */
public interface ApiExceptionHandler {

    boolean handle(ApiException exception, boolean showable);
}
