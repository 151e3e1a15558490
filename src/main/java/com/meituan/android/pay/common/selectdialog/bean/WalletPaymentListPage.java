package com.meituan.android.pay.common.selectdialog.bean;

import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.PaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.List;

/**
 * JSON bean of the half-page desk's list of Meituan Pay payments (cards, balance, credit pay).
 */
@JsonBean
public class WalletPaymentListPage implements PaymentListPage {
    private static final long serialVersionUID = 1L;

    private List<MTPayment> mtPaymentList;

    @Override
    public List<MTPayment> getMtPaymentList() {
        return mtPaymentList;
    }
}
