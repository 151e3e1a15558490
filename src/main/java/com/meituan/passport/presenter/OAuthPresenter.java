package com.meituan.passport.presenter;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.meituan.passport.callback.Callback;
import com.meituan.passport.callback.ErrorCallback;
import com.meituan.passport.error.ApiError;
import com.meituan.passport.clickaction.ClickAction;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.ToastHelper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * An account action a button runs: pressing it sends the request with the parameter set, hands
 * the server's reply to the success callback, and on failure shows the server's message (or the
 * network error) in a toast.
 */
public abstract class OAuthPresenter<P, R> implements ClickAction {

    protected P param;
    protected FragmentActivity activity;
    protected Callback<R> successCallback;
    protected ErrorCallback errorCallback;

    public void setParam(P param) {
        this.param = param;
    }

    public void setActivity(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setSuccessCallback(Callback<R> callback) {
        this.successCallback = callback;
    }

    public void setErrorCallback(ErrorCallback callback) {
        this.errorCallback = callback;
    }

    /**
     * The request of the action, made when the button is pressed.
     */
    protected abstract Observable<R> request(P param);

    @Override
    public void onClick(View view) {
        execute();
    }

    /**
     * Sends the request now (what a press of the button does).
     */
    public void execute() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        request(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSuccess, this::onError);
    }

    protected void onSuccess(R result) {
        if (successCallback != null && activity != null && !activity.isFinishing()) {
            successCallback.onSuccess(result);
        }
    }

    protected void onError(Throwable e) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (errorCallback != null && e instanceof ApiException
                && errorCallback.handle(toApiError(e, -1), false)) {
            return;
        }
        showError(activity, e);
    }

    /**
     * The error of a failed request: an ApiException's code and message, else the code given.
     */
    public static ApiError toApiError(Throwable e, int otherCode) {
        return new ApiError(e instanceof ApiException ? ((ApiException) e).code : otherCode, e.getMessage());
    }

    /**
     * Shows the server's message of a failed request (or the network error) in a toast.
     */
    public static void showError(Context context, Throwable e) {
        String message = e instanceof ApiException && e.getMessage() != null
                ? e.getMessage() : context.getString(com.meituan.passport.R.string.passport_network_error);
        ToastHelper.makeToast(context, message).show();
    }
}
