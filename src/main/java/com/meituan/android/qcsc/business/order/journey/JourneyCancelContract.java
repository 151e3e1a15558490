package com.meituan.android.qcsc.business.order.journey;

import com.meituan.android.qcsc.business.order.model.order.CancelRuleInfo;
import com.meituan.android.qcsc.business.order.model.order.OrderSnapshot;
import com.meituan.android.qcsc.network.error.NetworkError;

/**
 * Contract between the cancelled-order screen and the presenter that loads the order.
 */
public interface JourneyCancelContract {

    interface JourneyCancelView {
        void showLoading();

        void showOrderDetail(OrderSnapshot orderSnapshot);

        void showNetworkError(NetworkError networkError);

        /**
         * Null hides the rule link.
         */
        void showCancelRule(CancelRuleInfo ruleInfo);
    }
}
