package com.meituan.android.pay.common.payment.data;

import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.model.bean.CardInfo;

import java.io.Serializable;
import java.util.List;

/**
 * A payment of the half page's payment list, as its rows show it.
 */
public interface Payment2 extends IPaymentStatus, Serializable {

    String getPayType();

    /** The key that tells this payment from the others of the list (the selected one is named by it). */
    String getPayTypeUniqueKey();

    String getBankTypeId();

    String getName();

    CardInfo getCardInfo();

    /** Its icons: the enabled one and the greyed one. */
    Icon getIcon();

    List<PayLabel> getLabels();

    /** The note of its state, shown under a payment that is not plainly usable. */
    String getStatusInfo();

    /** The note shown when the order is over the payment's limit (state 4). */
    String getExceedDesc();
}
