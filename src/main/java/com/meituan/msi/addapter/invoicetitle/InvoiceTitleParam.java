/*
 * Request body for chooseInvoiceTitle: a type, an env, and a free-form map of string extras.
 */
package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

@MsiSupport
public class InvoiceTitleParam {
    public String type;
    public String env;
    public Map<String, String> extras;

    public static ChangeQuickRedirect changeQuickRedirect;

}
