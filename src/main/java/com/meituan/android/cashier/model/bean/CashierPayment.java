package com.meituan.android.cashier.model.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.bean.Payment;
import com.meituan.android.pay.common.promotion.bean.PaymentReduce;
import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * JSON bean of one entry of the standard cashier's payment list: a channel (a third-party pay,
 * installment, credit or privilege pay) or the Meituan Pay entry, whose cards and balance are in
 * its payment list page.
 */
@JsonBean
public class CashierPayment implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String PAY_TYPE_MT = "mtpay";
    public static final String PAY_TYPE_COMBINE_VALUE_CARD = "combinevaluecardpay";
    public static final String PAY_TYPE_PRIVILEGE = "privilegepay";
    public static final String PAY_TYPE_INSTALLMENT = "installmentpay";
    public static final String PAY_TYPE_CREDIT = "creditpay";

    @SerializedName("pay_type")
    private String payType;
    private String name;
    private String icon;
    /** 0 and 2 are payments that can be used; the other states can't. */
    private int status;
    @SerializedName("status_info")
    private String statusInfo;
    private boolean selected;
    private boolean folded;
    @SerializedName("display_group")
    private String displayGroup;
    @SerializedName("watermark_icon")
    private String watermarkIcon;
    @SerializedName("wallet_pay")
    private boolean walletPay;
    @SerializedName("can_use_no_pwd_pay")
    private boolean canUseNoPwdPay;
    @SerializedName("open_credit_pay")
    private boolean openCreditPay;
    @SerializedName("privilege_id")
    private String privilegeId;
    @SerializedName("banklist_page")
    private MtPaymentListPage mtPaymentListPage;
    @SerializedName("cashier_payment_reduce")
    private PaymentReduce cashierPaymentReduce;
    private Installment installment;
    /** Whether leaving this payment unpaid may show the interrupt pop-up (JSON name guessed). */
    @SerializedName("support_interrupt")
    private boolean supportInterrupt;

    public String getPayType() {
        return payType;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isFolded() {
        return folded;
    }

    public String getDisplayGroup() {
        return displayGroup;
    }

    public String getWatermarkIcon() {
        return watermarkIcon;
    }

    public boolean isWalletPay() {
        return walletPay;
    }

    public boolean isCanUseNoPwdPay() {
        return canUseNoPwdPay;
    }

    public boolean isOpenCreditPay() {
        return openCreditPay;
    }

    public String getPrivilegeId() {
        return privilegeId;
    }

    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public PaymentReduce getCashierPaymentReduce() {
        return cashierPaymentReduce;
    }

    public Installment getInstallment() {
        return installment;
    }

    public boolean isSupportInterrupt() {
        return supportInterrupt;
    }

    public boolean isCashierPaymentAbnormal() {
        return status != 0 && status != 2;
    }

    public boolean isMTPayment() {
        return TextUtils.equals(PAY_TYPE_MT, payType);
    }

    public boolean isCombineValueCardPay() {
        return TextUtils.equals(PAY_TYPE_COMBINE_VALUE_CARD, payType);
    }

    public boolean isPrivilegePay() {
        return TextUtils.equals(PAY_TYPE_PRIVILEGE, payType);
    }

    public boolean isInstallmentPay() {
        return TextUtils.equals(PAY_TYPE_INSTALLMENT, payType);
    }

    public boolean isCreditPay() {
        return TextUtils.equals(PAY_TYPE_CREDIT, payType);
    }

    /** The payment of the list page selected now (the Meituan Pay entry's card or balance). */
    public Payment getSelectedPayment() {
        return mtPaymentListPage == null ? null : mtPaymentListPage.getHungCard();
    }

    /** Whether the selected payment brings a reduction that a change of payment would give up. */
    public boolean canUsingDiscount() {
        Payment payment = getSelectedPayment();
        return payment != null && payment.getReduceMoneyWithoutBalance() > 0;
    }
}
