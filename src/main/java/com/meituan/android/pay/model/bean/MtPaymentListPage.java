package com.meituan.android.pay.model.bean;

import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of the page that lists the Meituan Pay payments (cards, balance) of a prepay or a
 * cashier payment.
 */
@JsonBean
public class MtPaymentListPage implements Serializable {
    private static final long serialVersionUID = -2215236390386203544L;
    /** The payment selected now. */
    private Payment hungCard;
    private List<Payment> mtPaymentList;

    public Payment getHungCard() {
        return hungCard;
    }

    public List<Payment> getMtPaymentList() {
        return mtPaymentList;
    }
}
