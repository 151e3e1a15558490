/*
 * Decides, as one link of an ExceptionHandler chain, whether the hosting page's callback takes a
 * server error. handleException returns true, which stops the chain, only when four things hold:
 * the page is present, the error is an ApiException, a callback exists, and the callback answers
 * false. Every public constructor funnels into the private one, which sets either the fragment or
 * the activity.
 */
package com.meituan.passport.handler.exception;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.exception.ApiException;

/**
 * Gives the server's error to the screen's own callback first, while the screen is there; the
 * callback's false means it handled it. The sign-in type and the text given with it are kept for
 * the callers that report them.
 */
public class ContextErrorHandler extends ExceptionHandler {

    private final Fragment fragment;
    private final FragmentActivity activity;
    private final ApiErrorCallback callback;
    public final int useCode;
    public final String errorMessage;

    public ContextErrorHandler(Fragment fragment, ApiErrorCallback callback) {
        // -1 is kept as useCode when no sign-in type is given.
        this(fragment, null, callback, -1, null);
    }

    public ContextErrorHandler(Fragment fragment, ApiErrorCallback callback, int useCode) {
        this(fragment, null, callback, useCode, null);
    }

    public ContextErrorHandler(FragmentActivity activity, ApiErrorCallback callback) {
        this(null, activity, callback, -1, null);
    }

    public ContextErrorHandler(FragmentActivity activity, ApiErrorCallback callback, int useCode) {
        this(null, activity, callback, useCode, null);
    }

    public ContextErrorHandler(FragmentActivity activity, ApiErrorCallback callback, int useCode, String errorMessage) {
        this(null, activity, callback, useCode, errorMessage);
    }

    private ContextErrorHandler(Fragment fragment, FragmentActivity activity, ApiErrorCallback callback, int useCode,
                                String errorMessage) {
        this.fragment = fragment;
        this.activity = activity;
        this.callback = callback;
        this.useCode = useCode;
        this.errorMessage = errorMessage;
    }

    @Override
    protected boolean handleException(Throwable error) {
        // A set fragment decides alone and must be added; otherwise a null or finishing activity
        // counts as absent.
        boolean present = fragment != null ? fragment.isAdded() : activity != null && !activity.isFinishing();
        ApiException exception = toApiException(error);
        // Because of short-circuiting, the callback is only called once the other checks pass; any
        // false hands the error to the next link.
        return present && exception != null && callback != null && !callback.handleError(exception, false);
    }
}
