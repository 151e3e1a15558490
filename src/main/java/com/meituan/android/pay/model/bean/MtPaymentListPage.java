package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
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
    @SerializedName("can_use_no_pwd_pay")
    private boolean canUseNoPwdPay;
    @SerializedName("change_pay_type_warn")
    private ChangePayTypeWarn changePayTypeWarn;
    /** The pay types a change to which needs no warning. */
    @SerializedName("paytype_blacklist")
    private List<String> paytypeBlacklist;

    public Payment getHungCard() {
        return hungCard;
    }

    public List<Payment> getMtPaymentList() {
        return mtPaymentList;
    }

    public boolean getCanUseNoPwdPay() {
        return canUseNoPwdPay;
    }

    public ChangePayTypeWarn getChangePayTypeWarn() {
        return changePayTypeWarn;
    }

    public List<String> getPaytypeBlacklist() {
        return paytypeBlacklist;
    }

    /** True when no payment of the page can be used (an empty page included). */
    public boolean areAllPaymentsInvalid() {
        if (mtPaymentList != null) {
            for (Payment payment : mtPaymentList) {
                if (payment != null && !payment.isPaymentAbnormal()) {
                    return false;
                }
            }
        }
        return true;
    }
}
