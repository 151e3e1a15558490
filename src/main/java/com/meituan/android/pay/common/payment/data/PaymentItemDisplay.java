/*
 * Extends the base payment item with display data: the group it is shown in, icon choices, a name
 * suffix, and right and bottom label lists.
 */
package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.CombineLabel;

import java.util.List;

public interface PaymentItemDisplay extends BasePaymentItem {

    //显示分组
    String getDisplayGroup();

    //显示信息
    boolean isShowIcon();

    String getAttachIcon();

    String getNameSuffix();

    List<CombineLabel> getRightLabels();

    List<CombineLabel> getBottomLabels();
}
