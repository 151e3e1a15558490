package com.meituan.passport.service;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.meituan.passport.converter.ApiErrorCallback;
import com.meituan.passport.converter.LoginCallback;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.successcallback.SuccessCallback;
import com.meituan.passport.utils.ToastHelper;

import java.lang.ref.WeakReference;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * A passport request made for a screen: the request's values, the screen (a fragment or an
 * activity, held weakly), and where the answer and the error go. {@link #start()} sends it; the
 * answer and the error come back on the main thread while the screen is still there.
 */
public abstract class RequestService<T, R> {

    protected T request;
    protected WeakReference<Fragment> fragmentRef;
    protected WeakReference<FragmentActivity> activityRef;
    protected LoginCallback<R> successCallback;
    protected SuccessCallback<R> screenSuccessCallback;
    protected ApiErrorCallback errorCallback;
    protected LoginCallback resultCallback;

    public void attachFragment(Fragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setContainer(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    public void setRequest(T request) {
        this.request = request;
    }

    public T getRequest() {
        return request;
    }

    public void setSuccessCallback(LoginCallback<R> callback) {
        this.successCallback = callback;
    }

    public void setSuccessCallback(SuccessCallback<R> callback) {
        this.screenSuccessCallback = callback;
    }

    public void setErrorCallback(ApiErrorCallback callback) {
        this.errorCallback = callback;
    }

    public void setResultCallback(LoginCallback callback) {
        this.resultCallback = callback;
    }

    /**
     * The activity of the screen, or null when it is gone or finishing.
     */
    public FragmentActivity getActivity() {
        FragmentActivity activity = null;
        if (activityRef != null) {
            activity = activityRef.get();
        } else if (fragmentRef != null) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null && fragment.isAdded()) {
                activity = fragment.getActivity();
            }
        }
        return activity == null || activity.isFinishing() ? null : activity;
    }

    protected abstract Observable<R> request(T request);

    public void start() {
        if (getActivity() == null || request == null) {
            return;
        }
        request(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError);
    }

    protected void onSuccess(R result) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (successCallback != null) {
            successCallback.onSuccess(result);
        }
        if (screenSuccessCallback != null) {
            Fragment fragment = fragmentRef == null ? null : fragmentRef.get();
            if (fragment != null) {
                screenSuccessCallback.onFragmentLogin(result, fragment);
            } else {
                screenSuccessCallback.onSuccess(result, activity);
            }
        }
    }

    protected void onError(Throwable throwable) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The call adapter hands the account server's ApiException on as the cause of its error.
        ApiException e = throwable instanceof ApiException ? (ApiException) throwable
                : throwable.getCause() instanceof ApiException ? (ApiException) throwable.getCause()
                : new ApiException(activity.getString(com.meituan.passport.R.string.passport_network_error), throwable, -1, null);
        if (errorCallback != null && !errorCallback.handleError(e, false)) {
            return;
        }
        ToastHelper.makeToast(activity, e.getMessage()).show();
    }
}
