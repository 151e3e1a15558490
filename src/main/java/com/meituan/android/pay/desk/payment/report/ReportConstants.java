/*
 * Holds the reporting key for an installment refresh, together with a success code and an error
 * code one above it.
 */
package com.meituan.android.pay.desk.payment.report;

import com.meituan.robust.ChangeQuickRedirect;

public final class ReportConstants {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int REFRESH_INSTALLMENT_CODE = 1110000;
    public static final String REFRESH_INSTALLMENT_KEY = "paybiz_cashier_refresh_installment";
    public static final int REFRESH_INSTALLMENT_ERROR_CODE = 1110001;
}
