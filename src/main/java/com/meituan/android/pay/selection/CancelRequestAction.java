package com.meituan.android.pay.selection;

import com.meituan.android.pay.common.payment.bean.Payment;

/**
 * The bank selection dialog's side of a screen: how the dialog may be left, and the screen's
 * callback that gets the picked payment.
 */
public interface CancelRequestAction {

    /**
     * How the user leaves the dialog without a pick: CLOSE, a close button.
     */
    enum Mode {
        CLOSE
    }

    /**
     * Implemented by the screen that opens the dialog.
     */
    interface Callback {
        void onPaymentSelected(Payment payment);

        void onDismissed();
    }
}
