package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit;

/**
 * The one-click submit under the home address box.
 */
public interface OneClickSubmitContract {

    interface Presenter {
        /**
         * Submits the trip of the box with the car types picked for one click.
         */
        void submit(String source, boolean confirmed, boolean fromUser);
    }

    /**
     * The one-click submit view under the box; released with the page's view.
     */
    interface OneClickSubmitContractView {
        void release();
    }
}
