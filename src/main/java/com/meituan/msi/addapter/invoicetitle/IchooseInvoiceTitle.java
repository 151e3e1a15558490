/*
 * Wraps the incoming context in an ApiCallContext and forwards the call to the subclass, together
 * with a ResponseCallback built on that same context; the subclass answers through that callback.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.api.ApiCallback;
import com.meituan.msi.api.ResponseCallback;
import com.meituan.msi.bean.ApiCallContext;
import com.meituan.msi.bean.MsiContextImpl;
import com.meituan.msi.context.MsiContext;

/**
 * Adapts the chooseInvoiceTitle call to the chooseInvoiceTitle a subclass supplies.
 */
public abstract class IchooseInvoiceTitle implements IMsiChooseInvoiceTitle {
    @Override
    public void msiChooseInvoiceTitle(InvoiceTitleParam param, MsiContext context) {
        // Fails with ClassCastException unless the context is an MsiContextImpl.
        ApiCallContext apiCallContext = new ApiCallContext((MsiContextImpl) context);
        chooseInvoiceTitle(apiCallContext, param, new ResponseCallback<InvoiceTitleResult>(apiCallContext));
    }

    public abstract void chooseInvoiceTitle(ApiCallContext context, InvoiceTitleParam param, ApiCallback<InvoiceTitleResult> callback);
}
