package com.meituan.passport.converter;

import com.meituan.passport.exception.ApiException;

/**
 * Takes the server's error of a passport request; answers whether it handled it.
 */
public interface ApiExceptionHandler {

    boolean handle(ApiException exception, boolean showable);
}
