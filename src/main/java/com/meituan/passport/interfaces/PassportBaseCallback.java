/*
 * Gives Retrofit callers a base callback where subclasses handle successes in onResponse and every
 * failure arrives in onApiError as a non-null ApiException. onFailure turns a null throwable into
 * a placeholder ApiException with code -999. It passes on an ApiException found as the throwable
 * itself or as its direct cause. For any other error it picks a localized message by error type,
 * then wraps the original with code 0 and an empty type.
 */
package com.meituan.passport.interfaces;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meituan.passport.PassportResources;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.utils.Utils;
import com.meituan.passport.utils.LogUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Response;

import java.io.IOException;

/**
 * Retrofit 请求回调，处理 onFailure，
 * 将异常统一转换为 ApiException
 */

public abstract class PassportBaseCallback<T> implements Callback<T> {

    public abstract void onResponse(Call<T> call, Response<T> response);

    @Override
    public void onFailure(final Call<T> call, final Throwable e) {
        if (e == null) {
            onApiError(call, new ApiException("unKnow_exception", -999, "unKnown_type"));
            LogUtils.d("PassportBaseCallback.onFailure", "exception is null", "");
            return;
        }

        // Only the throwable and its immediate cause are checked; an ApiException nested deeper
        // gets the generic wrapping below.
        ApiException apiException = e instanceof ApiException ? (ApiException) e : e.getCause() instanceof ApiException ? (ApiException) e.getCause() : null;
        // Stays empty when an ApiException was found; otherwise holds the raw message so the log
        // keeps it after the message is replaced.
        String exceptionMessage = "";
        if (apiException == null) {
            String message = e.getMessage();
            exceptionMessage = message;
            // An IOException whose text equals the timeout string is shown as a network error;
            // TextUtils.equals also tolerates a null message.
            if (e instanceof IOException && TextUtils.equals(e.getMessage(), Utils.getString(PassportResources.LoginStrings.passport_network_timeout))) {
                // no network or timeout
                message = Utils.getString(PassportResources.LoginStrings.passport_network_error);
            } else if (e instanceof com.sankuai.meituan.retrofit2.exception.NetworkCodeException && ((com.sankuai.meituan.retrofit2.exception.NetworkCodeException) e).code() == 10) {
                // A network code exception with code 10 gets the traffic-limit message.
                message = Utils.getString(PassportResources.LoginStrings.passport_login_tips_traffic_limit);
            } else {
                // Remaining errors get the system-clock message when Utils.isSystemClockError says
                // so, else the generic IO-error message.
                if (Utils.isSystemClockError(e)) {
                    message = Utils.getString(PassportResources.LoginStrings.passport_login_tips_system_clock_error);
                } else {
                    message = Utils.getString(PassportResources.LoginStrings.passport_tips_io_error);
                }
            }
            // The original throwable becomes the cause, so the underlying error is not lost.
            apiException = new ApiException(message, e, 0, "");
        }
        LogUtils.d("PassportBaseCallback.onFailure", "exception code = " + apiException.code + ", exception msg = " + apiException.getMessage(), "throwable message = " + exceptionMessage);
        onApiError(call, apiException);

    }

    /**
     * 处理已转换为 ApiException 的请求失败
     */
    public abstract void onApiError(Call<T> call, @NonNull ApiException exception);

}
