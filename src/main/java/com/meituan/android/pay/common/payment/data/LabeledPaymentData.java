package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.CardInfo;

import java.util.List;

/**
 * A payment that the select dialogs list with its labels; the Meituan Pay payments of an insert
 * group are handed out under this type.
 */
public interface LabeledPaymentData {

    /** The reduction the payment gets; null without one. */
    PaymentReduce getPaymentReduce();

    String getPayType();

    String getName();

    CardInfo getCardInfo();

    /** 0 and 2 can be used, 4 is over the payment's limit. */
    int getStatus();

    String getStatusInfo();

    String getExceedDesc();

    Icon getIcon();

    List<? extends PayLabel> getLabels();
}
