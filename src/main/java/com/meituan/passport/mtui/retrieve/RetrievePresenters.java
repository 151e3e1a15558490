package com.meituan.passport.mtui.retrieve;

import android.os.Bundle;

import com.meituan.passport.api.AccountApiFactory;
import com.meituan.passport.pojo.Result;
import com.meituan.passport.pojo.Ticket;
import com.meituan.passport.pojo.response.CodeSentEvent;
import com.meituan.passport.presenter.OAuthPresenter;
import com.meituan.passport.utils.UtilsArguments;

import rx.Observable;

/**
 * The account server's requests of the password retrieval, each on the arguments of its step.
 */
public class RetrievePresenters {

    public static final String KEY_PASSWORD = "password";

    /** Sends the retrieval's SMS code to the phone. */
    public static class SendCode extends OAuthPresenter<Bundle, CodeSentEvent> {
        @Override
        protected Observable<CodeSentEvent> request(Bundle params) {
            final String mobile = params.getString(UtilsArguments.KEY_MOBILE);
            final String countryCode = params.getString(UtilsArguments.KEY_COUNTRY_CODE);
            return Observable.defer(() -> AccountApiFactory.getInstance().create().sendRetrieveCode(mobile, countryCode));
        }
    }

    /** Checks the typed SMS code; the server answers the ticket of the new password. */
    public static class CheckCode extends OAuthPresenter<Bundle, Ticket> {
        @Override
        protected Observable<Ticket> request(Bundle params) {
            final String mobile = params.getString(UtilsArguments.KEY_MOBILE);
            final String countryCode = params.getString(UtilsArguments.KEY_COUNTRY_CODE);
            final String code = params.getString(UtilsArguments.KEY_CODE_VALUE);
            return Observable.defer(() -> AccountApiFactory.getInstance().create().checkRetrieveCode(mobile, countryCode, code));
        }
    }

    /** Sets the new password of the checked retrieval's ticket. */
    public static class ResetPassword extends OAuthPresenter<Bundle, Result> {
        @Override
        protected Observable<Result> request(Bundle params) {
            final String ticket = params.getString(UtilsArguments.KEY_TICKET);
            final String password = params.getString(KEY_PASSWORD);
            return Observable.defer(() -> AccountApiFactory.getInstance().create().resetPassword(ticket, password));
        }
    }
}
