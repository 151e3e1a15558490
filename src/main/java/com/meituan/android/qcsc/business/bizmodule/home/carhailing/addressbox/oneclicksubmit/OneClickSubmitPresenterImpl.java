package com.meituan.android.qcsc.business.bizmodule.home.carhailing.addressbox.oneclicksubmit;

import com.meituan.android.qcsc.business.model.oneclicksubmit.OneClickSubmitInfo;

/**
 * The presenter of the one-click card. No request of the card is in this tree (no service names
 * one), so it has no card: attached, the view is handed none and hides itself, and a submit has no
 * car types to call.
 */
public class OneClickSubmitPresenterImpl implements OneClickSubmitContract.OneClickSubmitPresenter {

    private OneClickSubmitContract.OneClickSubmitContractView view;

    @Override
    public void attachView(OneClickSubmitContract.OneClickSubmitContractView view) {
        this.view = view;
    }

    @Override
    public OneClickSubmitInfo getOneClickSubmitInfo() {
        return null;
    }

    @Override
    public void onAttach() {
        if (view != null) {
            view.showOneClickSubmit(null);
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onDetach() {
        view = null;
    }

    @Override
    public void submit(String source, boolean confirmed, boolean fromUser) {
    }
}
