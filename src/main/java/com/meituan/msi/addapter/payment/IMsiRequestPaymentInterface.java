/*
 * Declares the mtRequestPayment bridge method, taking an MtRequestPaymentParam and answering
 * through the MsiContext.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiRequestPaymentInterface extends IMsiApi {

    @MsiApiMethod(name = "mtRequestPayment", request = MtRequestPaymentParam.class, isExtendable = true)
    void requestMsiPayment(MtRequestPaymentParam param, final MsiContext context);
}
