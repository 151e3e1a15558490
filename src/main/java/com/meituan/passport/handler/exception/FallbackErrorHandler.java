package com.meituan.passport.handler.exception;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.presenter.OAuthPresenter;

/**
 * The last link: shows the error's message (the network error for any other failure) in a toast
 * while the screen is there. The screen's callback has had the error in the link before.
 */
public class FallbackErrorHandler extends ExceptionHandler {

    private final Fragment fragment;
    private final Activity activity;

    public FallbackErrorHandler(Fragment fragment, ApiErrorCallback callback) {
        this.fragment = fragment;
        this.activity = null;
    }

    public FallbackErrorHandler(Activity activity, ApiErrorCallback callback) {
        this.fragment = null;
        this.activity = activity;
    }

    @Override
    protected boolean handleException(Throwable error) {
        Activity context = fragment != null ? (fragment.isAdded() ? fragment.getActivity() : null) : activity;
        if (context != null && !context.isFinishing()) {
            OAuthPresenter.showError(context, error);
        }
        return true;
    }
}
