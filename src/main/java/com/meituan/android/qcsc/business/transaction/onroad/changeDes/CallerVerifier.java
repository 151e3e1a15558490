package com.meituan.android.qcsc.business.transaction.onroad.changeDes;

import com.meituan.android.qcsc.business.model.location.GeoLocation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestEstimation;
import com.meituan.android.qcsc.business.transaction.model.ChangeDestResult;

/**
 * The contract of the change-destination dialog: the dialog shows the estimate and the outcome,
 * the presenter asks the server.
 */
public interface CallerVerifier {

    interface ChangeDestinationView {
        /** A null result means the change could not be sent. */
        void onChangeDestinationResult(ChangeDestResult changeDestResult);

        /** A null estimation means no estimate could be had. */
        void onEstimateResult(ChangeDestEstimation changeDestEstimation);
    }

    interface ChangeDestinationPresenter {
        void attachView(ChangeDestinationView view);

        void setOrderId(String orderId);

        void estimatePrice(GeoLocation destination);

        void changeDestination(GeoLocation destination);

        void cancelRequests();
    }
}
