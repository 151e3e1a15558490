package com.meituan.android.qcsc.business.basebizmodule.reddots.home;

/**
 * The red dot on the home page's personal-centre entrance: the presenter follows the dots of
 * {@link com.meituan.android.qcsc.business.basebizmodule.reddots.RedDotManager} while the page is
 * shown and marks the entrance's dot clicked when the entrance is opened.
 */
public interface RedDotContract {

    interface Presenter {
        void start();

        void refresh();

        void stop();

        void destroy();

        void onEntranceClick();
    }
}
