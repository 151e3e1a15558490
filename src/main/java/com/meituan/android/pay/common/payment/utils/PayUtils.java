package com.meituan.android.pay.common.payment.utils;

import com.meituan.android.pay.common.selectdialog.PaymentListPage;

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
}
