package com.meituan.passport.mtui.login.chinamobile;

/**
 * The China Mobile one-tap page and its presenter: the presenter finds the phone number and
 * signs in, the page shows what it is told.
 */
public interface ChinaMobileContract {

    interface View {
        void showPhoneNumber(String phoneNumber);

        void showLoading();
    }

    interface Presenter {
        void fetchPhoneNumber();

        void startLogin();

        void onDestroy();
    }
}
