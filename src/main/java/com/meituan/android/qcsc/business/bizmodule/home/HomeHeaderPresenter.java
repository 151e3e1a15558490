package com.meituan.android.qcsc.business.bizmodule.home;

/**
 * Decides the home header: it shows only with a benefit of the passenger to carry. No request of
 * the passenger's benefits is in this tree (no service names one), so starting finds none and the
 * header stays hidden.
 */
public class HomeHeaderPresenter implements HomeHeaderContract.Presenter {

    private HomeHeaderContract.View view;

    @Override
    public void attachView(HomeHeaderContract.View view) {
        this.view = view;
    }

    @Override
    public void start() {
        if (view != null) {
            view.hideHeader();
        }
    }

    @Override
    public void detachView() {
        view = null;
    }
}
