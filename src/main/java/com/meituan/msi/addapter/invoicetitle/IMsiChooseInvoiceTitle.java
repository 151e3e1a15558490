/*
 * Declares the chooseInvoiceTitle bridge method, which takes an InvoiceTitleParam, declares
 * InvoiceTitleResult as its response and answers through the given MsiContext.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.context.MsiContext;

public interface IMsiChooseInvoiceTitle extends IMsiApi {

    @MsiApiMethod(name = "chooseInvoiceTitle", request = InvoiceTitleParam.class, response = InvoiceTitleResult.class, isExtendable = true)
    void msiChooseInvoiceTitle(InvoiceTitleParam param, MsiContext context);
}
