package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * The cards of a deposit or withdrawal asked again after a card was bound.
 */
@JsonBean
public class RefreshCardList implements Serializable {
    private static final long serialVersionUID = 4880120915268743516L;
    private MtPaymentListPage paymentListPage;

    public MtPaymentListPage getPaymentListPage() {
        return paymentListPage;
    }
}
