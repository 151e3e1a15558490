/*
 * Contract tying this package's SMS and account presenters to their view: the presenter takes
 * request params, then login starts the request, and the view receives either the result through
 * showSmsCode or the exception through showError.
 */
package com.meituan.passport.login.fragment.presenter;

import android.support.annotation.NonNull;

import com.meituan.passport.exception.ApiException;
import com.meituan.passport.pojo.request.PassportRequest;
import com.meituan.passport.presenter.Presenter;

public interface SmsRequestContract {
    /**
     * R is the result type; RequestCodePresenter delivers SmsRequestCode here, while
     * AccountLoginPresenter only calls showError.
     */
    interface LoginCallback<R> {
        void showSmsCode(R result);

        void showError(@NonNull ApiException e);
    }

    interface LoginPresenter extends Presenter<LoginCallback> {
        void login();

        void setParams(PassportRequest params);
    }

}
