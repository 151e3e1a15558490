package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit;

import com.meituan.android.qcsc.business.bizmodule.home.carhailing.HomePage;
import com.meituan.android.qcsc.business.model.oneclicksubmit.OneClickSubmitInfo;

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
     * The presenter of the one-click card: it keeps the card the view shows.
     */
    interface OneClickSubmitPresenter extends Presenter {
        void attachView(OneClickSubmitContractView view);

        OneClickSubmitInfo getOneClickSubmitInfo();

        void onAttach();

        void onResume();

        void onRefresh();

        void onHide();

        void onDetach();
    }

    /**
     * The one-click submit view under the box.
     */
    interface OneClickSubmitContractView {
        void showOneClickSubmit(OneClickSubmitInfo info);

        HomePage getLayerFragment();

        void hideView(boolean isHidden);
    }
}
