package com.meituan.android.qcsc.business.transaction.driverinfo;

/**
 * Presenter of the driver card. The host page hands the driver and the order to the card itself
 * (updateDriverInfo), so the presenter only holds the view between attach and detach.
 */
public class DriverInfoPresenterImpl implements DriverInfoContract.Presenter {

    private DriverInfoContract.ContractView view;

    @Override
    public void attachView(DriverInfoContract.ContractView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    @Override
    public void detachView() {
        this.view = null;
    }
}
