package com.meituan.android.pay.common.selectdialog.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.selectdialog.SelectDialogData;
import com.meituan.android.paybase.utils.JsonBean;

import java.util.List;

/**
 * JSON bean of the half-page desk's list of Meituan Pay payments (cards, balance, credit pay).
 */
@JsonBean
public class WalletPaymentListPage implements SelectDialogData {
    private static final long serialVersionUID = 1L;

    private List<MTPayment> mtPaymentList;

    @Override
    public List<MTPayment> getMtPaymentList() {
        return mtPaymentList;
    }

    // Keys guessed from the getters.
    @SerializedName("page_title")
    private String pageTitle;
    @SerializedName("red_dot_tip")
    private String redDotTip;

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    /** The tip that puts a red dot on the desk's entrance to this page; none without one. */
    public String getRedDotTip() {
        return redDotTip;
    }
}
