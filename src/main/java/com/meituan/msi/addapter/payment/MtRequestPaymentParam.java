package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Parameters of mtRequestPayment, put into the cashier's launch link; the extra objects are sent
 * as JSON text.
 */
@MsiSupport
public class MtRequestPaymentParam {
    public String tradeno;
    public String payToken;
    public String cashier_type;
    public String merchant_no;
    public String callbackUrl;
    public Object extra_data;
    public Object extra_statics;
}
