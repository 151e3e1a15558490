/*
 * Holds one Meituan Pay payment read from JSON: the display fields come from BasePayment and the
 * payment's data, installments, agreements and list page come from here. Every getter returns its
 * field unchanged, so the half page's rows (through Payment2) and the select dialogs (through
 * LabeledPaymentData) read the same object. No field has a setter, so a key missing from the JSON
 * leaves its field null, 0 or false for good.
 */
package com.meituan.android.pay.common.payment.bean;

import com.meituan.android.pay.common.selectdialog.bean.MtPaymentListPage;
import com.meituan.android.pay.common.promotion.bean.Agreement;
import com.meituan.android.pay.common.payment.bean.installment.InstallmentRateDescBean;
import com.meituan.android.pay.common.payment.bean.installment.Installment;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.LabeledPaymentData;
import com.meituan.android.pay.common.payment.data.Payment2;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.pay.common.promotion.bean.PayLabel;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.CardInfo;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * JSON bean of one Meituan Pay payment (a card, the balance, credit pay) shown on the cashier.
 */
@JsonBean
public class MTPayment extends BasePayment implements LabeledPaymentData, Payment2, Serializable {
    /**
     * The fixed value lets instances serialized under it be read back; changing it makes those
     * fail to deserialize.
     */
    private static final long serialVersionUID = 1915632451262270155L;
    /**
     * Read from "payment_discount", the key Payment also uses for its reduction; getPaymentReduce
     * returns it, null when the JSON has none.
     */
    @SerializedName("payment_discount")
    private PaymentReduce paymentReduce;
    private String payType;
    /**
     * This key, not payType, tells one payment from another of the same type, such as two bank
     * cards.
     */
    @SerializedName("pay_type_unique_key")
    private String payTypeUniqueKey;
    @SerializedName("bank_type_id")
    private String bankTypeId;
    private String name;
    private int status;
    private String statusInfo;
    private String exceedDesc;
    private CardInfo cardInfo;
    private Icon icon;
    private List<PayLabel> labels;
    @SerializedName("credit_pay_open_info")
    private CreditPayOpenInfo creditPayOpenInfo;

    @Override
    public PaymentReduce getPaymentReduce() {
        return paymentReduce;
    }

    /**
     * One field answers BasePayment's abstract method and both interfaces' getPayType.
     */
    @Override
    public String getPayType() {
        return payType;
    }

    @Override
    public String getPayTypeUniqueKey() {
        return payTypeUniqueKey;
    }

    @Override
    public String getBankTypeId() {
        return bankTypeId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getStatusInfo() {
        return statusInfo;
    }

    @Override
    public String getExceedDesc() {
        return exceedDesc;
    }

    @Override
    public CardInfo getCardInfo() {
        return cardInfo;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public List<PayLabel> getLabels() {
        return labels;
    }

    /** The offer to open credit pay first; null without one. */
    public CreditPayOpenInfo getCreditPayOpenInfo() {
        return creditPayOpenInfo;
    }

    // The desk's rows of this payment (guessed keys, after the getters): its installments and their fee
    // note, its agreements, the new-card ads under a card row, the list page behind "change card" and
    // the new card's title.
    @SerializedName("installment")
    private Installment installment;
    @SerializedName("update_agreement")
    private Agreement updateAgreement;
    @SerializedName("common_agreement")
    private Agreement commonAgreement;
    @SerializedName("installment_rate_desc")
    private InstallmentRateDescBean installmentRateDescBean;
    @SerializedName("hang_card_ads")
    private List<String> hangCardAds;
    /**
     * Kept as the JSON's number rather than a boolean; it is 0 when the key is missing.
     */
    @SerializedName("is_support_installment")
    private int isSupportInstallment;
    @SerializedName("mt_payment_list_page")
    private MtPaymentListPage mtPaymentListPage;
    @SerializedName("mt_new_card")
    private MTNewCardBean mtNewCardBean;

    /**
     * Null when the payment offers no installments; its periods carry their own selected flag.
     */
    public Installment getInstallment() {
        return installment;
    }

    public Agreement getUpdateAgreement() {
        return updateAgreement;
    }

    public Agreement getCommonAgreement() {
        return commonAgreement;
    }

    public InstallmentRateDescBean getInstallmentRateDescBean() {
        return installmentRateDescBean;
    }

    /**
     * Returned as read, so it is null when the JSON has no ads.
     */
    public List<String> getHangCardAds() {
        return hangCardAds;
    }

    public int getIsSupportInstallment() {
        return isSupportInstallment;
    }

    /**
     * The list page opened to change the card; null when the JSON has none.
     */
    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public MTNewCardBean getMtNewCardBean() {
        return mtNewCardBean;
    }
}
