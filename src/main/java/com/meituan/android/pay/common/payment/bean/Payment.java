package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.pay.model.bean.PointLabel;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of one payment of the cashier's payment list, as the "more payments" groups list it.
 */
@JsonBean
public class Payment implements LabeledPaymentData, Serializable {
    private static final long serialVersionUID = 1L;
    private String payType;
    private String name;
    private String submitUrl;
    /** 0 and 2 are payments that can be used; the other states (no balance, over the limit...) can't. */
    private int status;
    private CardInfo cardInfo;
    @SerializedName("bank_type")
    private String bankType;
    @SerializedName("paytype_id")
    private String payTypeId;
    @SerializedName("campaign_ids")
    private String campaignIds;
    @SerializedName("payment_discount")
    private PaymentReduce paymentDiscount;
    @SerializedName("point_label")
    private PointLabel pointLabel;
    /** The most this payment takes at once (a balance screen's card limit), its text, the text when it is passed, and the confirm button's text. */
    private String amount;
    private String amountDesc;
    private String exceedDesc;
    private String confirmButtonText;
    /** Its state's note, icons and labels, as a Meituan Pay payment has them. */
    private String statusInfo;
    private Icon icon;
    private List<PayLabel> labels;

    public String getAmount() {
        return amount;
    }

    public String getAmountDesc() {
        return amountDesc;
    }

    public String getExceedDesc() {
        return exceedDesc;
    }

    public String getConfirmButtonText() {
        return confirmButtonText;
    }

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getSubmitUrl() {
        return submitUrl;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public Icon getIcon() {
        return icon;
    }

    public List<PayLabel> getLabels() {
        return labels;
    }

    public boolean isPaymentAbnormal() {
        return status != 0 && status != 2;
    }

    public CardInfo getCardInfo() {
        return cardInfo;
    }

    public String getBankType() {
        return bankType;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public String getCampaignIds() {
        return campaignIds;
    }

    public PaymentReduce getPaymentDiscount() {
        return paymentDiscount;
    }

    @Override
    public PaymentReduce getPaymentReduce() {
        return paymentDiscount;
    }

    public PointLabel getPointLabel() {
        return pointLabel;
    }

    /** The reduction of this payment that does not come from the balance; 0 without one. */
    public float getReduceMoneyWithoutBalance() {
        return paymentDiscount == null ? 0 : paymentDiscount.getReduceMoneyWithoutBalance();
    }

    /** A bound bank card or the balance (as against a new card or another channel). */
    public boolean isBankCardPayOrBalancePay() {
        return "bankpay".equals(payType) || "balancepay".equals(payType);
    }
}
