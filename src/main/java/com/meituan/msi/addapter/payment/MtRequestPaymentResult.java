package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Answer of a successful mtRequestPayment, read from the cashier's result intent.
 */
@MsiSupport
public class MtRequestPaymentResult {
    public String value;
    public String payResultExtra;
    public int status;
    public String extraData;
    // action of the result intent
    public String action;
}
