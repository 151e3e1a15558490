/*
 * Contract between a verification presenter, which verifies and resends, and the view it drives
 * with code display, messages, a countdown and a loading state.
 */
package com.meituan.passport.login.fragment.presenter;

import com.meituan.passport.presenter.Presenter;

public interface LoginVerifyContract {
    interface OperatorPresenter extends Presenter<OperatorView> {
        void verify();
        void resend();
    }

    interface OperatorView {
        void showVerifyCode(String message, int defaultMessageLength);

        void showMessage(String message);

        void showCountdown(int countdownTime);

        void hideLoading();

        void showLoading();
    }
}
