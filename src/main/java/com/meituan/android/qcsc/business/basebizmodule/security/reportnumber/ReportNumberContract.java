/*
 * Declares the presenter and view pair for the car-number report panel. The view passes user
 * actions (reload, picking a result status, submitting a car number) to the presenter. The
 * presenter drives the view through its loading, report, result and retry states and reads order,
 * channel and host details back from it.
 */
package com.meituan.android.qcsc.business.basebizmodule.security.reportnumber;

import android.app.Activity;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;

public interface ReportNumberContract {

    interface ReportNumberPresenter extends Presenter<ReportNumberView>{

        void reload();

        /**
         * The panel sends its STATUS_SUCCESS or STATUS_IDLE constant here when a choice row is
         * tapped.
         */
        void selectResult(int status);

        void submitCarNumber(String carNumber);
    }

    interface ReportNumberView extends PresenterView<ReportNumberPresenter> {

        void showRetry();

        void showReportInfo(ReportNumberPanel.ReportInfo reportInfo);

        void showResult(String displayMessage);

        void notifySuccess();

        void notifyFail();

        void showLoading();

        void setLoadingVisible(boolean visible);

        String getOrderId();

        Activity getHostActivity();

        boolean isHostFinishing();

        int getChannelId();

    }
}
