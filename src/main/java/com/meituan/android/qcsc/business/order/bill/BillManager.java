package com.meituan.android.qcsc.business.order.bill;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * The bills of orders. Its callers have its static calls inlined; they name only its patch slot.
 */
public class BillManager {
    public static ChangeQuickRedirect changeQuickRedirect;
}
