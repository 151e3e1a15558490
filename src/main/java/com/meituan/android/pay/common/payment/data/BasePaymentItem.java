package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.Icon;

/**
 * The base properties of a payment item; the display fields extend it.
 */
public interface BasePaymentItem {

    String getName();

    /** 0 and 2 can be used; 4 is over the limit; others can't be used. */
    int getStatus();

    String getStatusInfo();

    String getExceedDesc();

    Icon getIcon();
}
