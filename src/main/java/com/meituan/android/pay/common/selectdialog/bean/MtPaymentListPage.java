package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.PaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.List;

/**
 * JSON bean of the cards a desk's card row can be changed to (its "change card" list).
 * Keys guessed from the getters.
 */
@JsonBean
public class MtPaymentListPage implements PaymentListPage {
    private static final long serialVersionUID = 1L;

    @SerializedName("mt_payment_list")
    private List<MTPayment> mtPaymentList;
    @SerializedName("page_title")
    private String pageTitle;

    @Override
    public List<MTPayment> getMtPaymentList() {
        return mtPaymentList;
    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }
}
