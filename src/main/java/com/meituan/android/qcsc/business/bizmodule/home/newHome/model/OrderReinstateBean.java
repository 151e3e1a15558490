/*
 * Plain holder of an order id, an int source and a fromRecoverOrder flag, kept intact under
 * shrinking by @Keep.
 */
package com.meituan.android.qcsc.business.bizmodule.home.newHome.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class OrderReinstateBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String orderId;
    public int source;
    public boolean fromRecoverOrder;

}
