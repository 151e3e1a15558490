/*
 * Declares the openPaymentCommissionContract bridge method, taking an
 * OpenPaymentCommissionContractParam and declaring no response type.
 */
package com.meituan.msi.addapter.payment;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiPaymentCommissionInterface extends IMsiApi {

    @MsiApiMethod(name = "openPaymentCommissionContract", request = OpenPaymentCommissionContractParam.class, isExtendable = true)
    void openMsiPaymentCommission(OpenPaymentCommissionContractParam param, final MsiContext context);
}
