package com.meituan.android.qcsc.business.order.model.order;

/**
 * The link to an order's cancel rules: the text shown and the page it opens.
 */
public class CancelRuleInfo {
    public String title;
    public String url;
}
