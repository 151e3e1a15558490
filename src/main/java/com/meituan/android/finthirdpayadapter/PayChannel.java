/*
 * Channel name strings for the two dynamically dispatched flash payment channels.
 */
package com.meituan.android.finthirdpayadapter;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 动态分发
 */
public class PayChannel {
    public static final String UNIONFLASHPAY_CHANNEL = "unionflashpay";
    public static final String UPSEPAY_CHANNEL = "upsepay";
    
    public static ChangeQuickRedirect changeQuickRedirect;

}
