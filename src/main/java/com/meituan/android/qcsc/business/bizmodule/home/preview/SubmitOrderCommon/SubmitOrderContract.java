/*
 * Pairs a submit-order presenter with its view. The presenter is handed its page through setPage.
 * The view exposes what a presenter can query (the processor, the risk-control host, the order
 * status and the submitting flag) and the callbacks for reporting success or a failed submission.
 * Each interface's type parameter is bounded by the other, so a presenter and its view are typed
 * to each other.
 */
package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import com.meituan.android.qcsc.business.base.Presenter;
import com.meituan.android.qcsc.business.base.PresenterView;
import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;
import com.meituan.android.qcsc.network.error.PartnerCarType;

import java.util.List;

public interface SubmitOrderContract {

    public interface SubmitOrderPresenter<T extends SubmitOrderView> extends Presenter<T> {
        void setPage(T page);

        void onDestroyView();
    }

    public interface SubmitOrderView<T extends SubmitOrderPresenter> extends PresenterView<T> {

        MainProcessView getProcessor();

        void resetOrder();

        void onSubmitSuccess(SubmitOrderResult submitOrderResult);

        RiskControlErrorHandler.ErrorHost getRiskControlResult();

        int getOrderStatus();

        boolean isSubmitting();

        /**
         * Receives the partner car types tied to the failure. The list is passed on exactly as the
         * presenter supplies it.
         */
        void onSubmitError(List<PartnerCarType> partnerCarTypeList);

        void onDestroyView();

        void onStop();
    }

}
