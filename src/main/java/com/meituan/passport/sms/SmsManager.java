package com.meituan.passport.sms;

import android.app.Activity;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.error.ApiError;
import com.meituan.passport.pojo.Mobile;
import com.meituan.passport.pojo.request.RequestParams;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.meituan.passport.presenter.OAuthPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends the SMS code of a verification to a phone for a screen, and tells the screen's listener
 * whether it was sent.
 */
public class SmsManager {

    /**
     * Hears of a sent code or of a failure (answers true when it showed the failure itself).
     */
    public interface SmsListener {
        boolean onSendFailure(ApiError error);

        void onCodeSent(CodeSentEvent event);
    }

    /**
     * Sends the code of the parameters each time send is called, reading them at that moment.
     */
    public static class SmsSender {
        public SmsListener listener;
        private final Activity activity;
        private final RequestParams params;

        SmsSender(Activity activity, RequestParams params) {
            this.activity = activity;
            this.params = params;
        }

        public void send() {
            final Mobile mobile = params.mobile.get();
            final String requestCode = params.requestCode == null ? null : params.requestCode.get();
            final boolean voice = params.flag != null && Boolean.TRUE.equals(params.flag.get());
            final int type = params.type;
            Observable.defer(() -> AccountApiFactory.getInstance().create()
                    .sendSmsCode(mobile.number, mobile.countryCode, requestCode, voice, type))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onSent, this::onError);
        }

        private void onSent(CodeSentEvent event) {
            if (listener != null && !activity.isFinishing()) {
                listener.onCodeSent(event);
            }
        }

        private void onError(Throwable e) {
            if (listener != null && !activity.isFinishing()) {
                listener.onSendFailure(OAuthPresenter.toApiError(e, -1));
            }
        }
    }

    /**
     * The sender of the codes of the parameters for the screen; type is the kind of request.
     */
    public static SmsSender create(Activity activity, RequestParams params, int type) {
        params.type = type;
        return new SmsSender(activity, params);
    }
}
