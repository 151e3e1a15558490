package com.meituan.passport.successcallback;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * Takes the answer of a passport request made for a screen (or a page of it).
 */
public abstract class SuccessCallback<T> {

    public final FragmentActivity activity;

    public SuccessCallback(FragmentActivity activity) {
        this.activity = activity;
    }

    public abstract void onSuccess(T result, FragmentActivity activity);

    public abstract void onFragmentLogin(T result, Fragment fragment);
}
