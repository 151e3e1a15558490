package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.selectdialog.PaymentListPage;
import com.meituan.android.pay.common.selectdialog.SelectDialogData;

/**
 * Helpers of the desk's payment area.
 */
public final class PayUtils {

    private PayUtils() {
    }

    /**
     * The title of the dialog that lists the page's payments; null without a page.
     */
    public static String getTitle(PaymentListPage page) {
        return page == null ? null : page.getPageTitle();
    }

    /** The title of the payment list dialog of a desk's payment row. */
    public static String getDialogTitle(SelectDialogData data) {
        return getTitle(data);
    }

    /** Whether the payment can't be used now (its state is other than 0 and 2). */
    public static boolean isPaymentDisabled(LabeledPaymentData payment) {
        return PaymentStatusUtils.isUnavailable(payment.getStatus());
    }
}
