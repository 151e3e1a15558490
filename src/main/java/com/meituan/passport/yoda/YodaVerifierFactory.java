package com.meituan.passport.yoda;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.passport.exception.ApiException;
import com.meituan.passport.exception.ApiExceptions;
import com.meituan.passport.handler.YodaVerificationHandler;
import com.meituan.passport.pojo.request.BaseRequestParams;
import com.meituan.passport.pojo.response.SmsResult;

/**
 * Makes the risk check of a sign-in's SMS code: it runs the check of the request code the server
 * gave for the code (kept in the request) and tells the callback how it ended.
 */
public final class YodaVerifierFactory {

    private YodaVerifierFactory() {
    }

    public static YodaVerifier create(FragmentActivity activity, BaseRequestParams request, int type) {
        return new YodaVerifier(activity, request, type);
    }

    /**
     * How the check of a sign-in's code ended: passed, with the request code and the action the
     * sign-in goes on with, or not (a cancel or the check's error).
     */
    public interface YodaCallback {
        void onSuccess(SmsResult result);

        boolean onError(ApiException e);
    }

    public static class YodaVerifier {

        public final FragmentActivity activity;
        public final BaseRequestParams request;
        /** The kind of sign-in the check is for (1: with the SMS code). */
        public final int type;
        public YodaCallback callback;

        public YodaVerifier(FragmentActivity activity, BaseRequestParams request, int type) {
            this.activity = activity;
            this.request = request;
            this.type = type;
        }

        public void setCallback(YodaCallback callback) {
            this.callback = callback;
        }

        public void startVerify() {
            String requestCode = request.smsCode == null ? null : request.smsCode.getValue();
            new YodaVerificationHandler(activity).startVerify(requestCode, new YodaResponseListener() {
                @Override
                public void onYodaResponse(String requestCode, String responseCode) {
                    SmsResult result = new SmsResult();
                    result.requestCode = requestCode;
                    result.action = request.action;
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onCancel(String requestCode) {
                    if (callback != null) {
                        callback.onError(ApiExceptions.toCancelException(null));
                    }
                }

                @Override
                public void onError(String requestCode, Error error) {
                    if (callback != null) {
                        callback.onError(new ApiException(error == null ? null : error.message,
                                error == null ? ApiExceptions.UNKNOWN_ERROR_CODE : error.code, ApiExceptions.NO_TYPE_NAME));
                    }
                }
            });
        }
    }
}
