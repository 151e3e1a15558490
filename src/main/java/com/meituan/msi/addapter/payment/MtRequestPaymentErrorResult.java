/*
 * Error body for mtRequestPayment, filled by buildErrorResult from the cashier's result intent,
 * with empty strings for missing extras.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

@MsiSupport
public class MtRequestPaymentErrorResult {

    public String value;

    public String payResultExtra;

    public String errorCode;

    public String errorMsg;

    // action of the result intent
    public String action;
    public static ChangeQuickRedirect changeQuickRedirect;

}
