package com.meituan.android.qcsc.business.order.journey;

import android.app.Activity;

import com.meituan.android.qcsc.network.error.NetworkError;

/**
 * Contract between the cancel-reason screen and the presenter that submits the reason.
 */
public interface OrderCancelReasonContract {

    interface EvaluationListener {
        Activity getActivity();

        /**
         * The reason was accepted by the server.
         */
        void showSubmitting();

        void onSubmitFailed(NetworkError networkError);
    }

    interface OrderCancelPresenter {
        void attach(EvaluationListener listener);

        void detach();

        void submitCancel(String orderId, String reason);
    }
}
