package com.meituan.msi.addapter.invoicetitle;

import com.meituan.msi.annotations.MsiSupport;

/**
 * Answer of chooseInvoiceTitle: the title the invoice page returned; type "0" is a person's and
 * "1" a company's title.
 */
@MsiSupport
public class InvoiceTitleResult {
    public String type;
    public String title;
    public String taxNumber;
    public String companyAddress;
    public String telephone;
    public String bankName;
    public String bankAccount;
}
