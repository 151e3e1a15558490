package com.meituan.android.qcsc.business.order.evaluate;

import android.app.Activity;

import com.meituan.android.qcsc.business.order.model.evaluate.SendCommentResult;

/**
 * The card that takes the rider's evaluation and its presenter (EvaluatePresenter).
 */
public interface EvaluateContract {

    interface EvaluationListener {
        /**
         * The screen the card is on; null once the card has left it.
         */
        Activity getHostActivity();

        /**
         * The rider picked a number of stars (1 to 5).
         */
        void onStarSelected(int star);

        /**
         * A send starts (finish false), or ends (finish true) with the server's answer, null when
         * it failed.
         */
        void onSubmitResult(boolean finish, SendCommentResult result);
    }
}
