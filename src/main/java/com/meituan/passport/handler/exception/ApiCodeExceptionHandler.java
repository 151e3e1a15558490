package com.meituan.passport.handler.exception;

import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * Gives the server's errors of the listed codes to the screen's own callback, while the screen is
 * there; the callback's false means it handled it. Errors of other codes go on.
 */
public class ApiCodeExceptionHandler extends ExceptionHandler {

    private final FragmentActivity activity;
    private final ApiErrorCallback callback;
    private final int[] codes;

    public ApiCodeExceptionHandler(FragmentActivity activity, ApiErrorCallback callback, int... codes) {
        this.activity = activity;
        this.callback = callback;
        this.codes = codes;
    }

    @Override
    protected boolean handleException(Throwable error) {
        ApiException exception = toApiException(error);
        if (exception == null || callback == null || activity == null || activity.isFinishing()) {
            return false;
        }
        for (int code : codes) {
            if (code == exception.code) {
                return !callback.handleError(exception, false);
            }
        }
        return false;
    }
}
