package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * Gives the server's errors of the listed codes to the screen's own callback, while the screen is
 * there; the callback's false means it handled it. Errors of other codes go on.
 */
public class ApiCodeExceptionHandler extends ContextErrorHandler {

    private final int[] codes;

    public ApiCodeExceptionHandler(FragmentActivity activity, ApiErrorCallback callback, int... codes) {
        super(activity, callback);
        this.codes = codes;
    }

    @Override
    protected boolean handleException(Throwable error) {
        ApiException exception = toApiException(error);
        for (int code : codes) {
            if (exception != null && code == exception.code) {
                return super.handleException(error);
            }
        }
        return false;
    }
}
