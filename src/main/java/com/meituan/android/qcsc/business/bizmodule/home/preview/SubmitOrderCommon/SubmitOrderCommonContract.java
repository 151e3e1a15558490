package com.meituan.android.qcsc.business.bizmodule.home.preview.SubmitOrderCommon;

import com.meituan.android.qcsc.business.bizmodule.home.preview.riskcontrol.RiskControlErrorHandler;
import com.meituan.android.qcsc.business.mainprocess.MainProcessView;
import com.meituan.android.qcsc.business.order.model.order.SubmitOrderResult;

import java.util.List;

/**
 * Contract between the common submit-order presenter and the page it handles submit results for.
 */
public interface SubmitOrderCommonContract {

    public interface Presenter<T extends View> {
        void setView(T view);

        void detachView();

        void onDestroy();
    }

    public interface View {
        /**
         * The page the dialogs, toasts and jumps of a submit result are shown on.
         */
        MainProcessView getPage();

        boolean isActive();

        /**
         * Gives the risk-control handler a host to report its result through.
         */
        RiskControlErrorHandler.ErrorHost getRiskHost();

        /**
         * The source appended to the pre-pay page address.
         */
        String getSource();

        void updateOrders(List orders);

        void onNoPasswordPay(SubmitOrderResult result);

        void onJumpToPrePay();
    }
}
