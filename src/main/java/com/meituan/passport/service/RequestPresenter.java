package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;

/**
 * A passport request that a screen submits (also as a click listener): its values, the screen it
 * runs for, and where the answer and the error go. {@link BaseRequestPresenter} implements it.
 */
public interface RequestPresenter<T, R> extends View.OnClickListener {

    void setRequest(T request);

    void setExceptionConverter(ApiErrorCallback exceptionConverter);

    void setConverter(LoginCallback converter);

    void setResultConverter(LoginCallback<R> resultConverter);

    void setActivity(FragmentActivity activity);

    void setFragment(Fragment fragment);

    void submit();
}
