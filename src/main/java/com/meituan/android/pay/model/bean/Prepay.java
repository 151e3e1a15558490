/*
 * Carries prepayment details parsed from JSON: a plan number plus a title, repayment tips,
 * agreement, two button sets, bank-list page and error alert. @SerializedName maps JSON keys onto
 * fields, for example plan to planType and button_info_A to promptButtons. isPlanFirst and
 * isPlanSecond read planType so callers need not compare raw numbers. When plan is absent from the
 * JSON, planType stays 0 and both checks return false.
 */
package com.meituan.android.pay.model.bean;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * 预付款信息
 */
@JsonBean
public class Prepay implements Serializable {
    /**
     * Static hook that PatchProxy checks in the constructor; when it provides a patch,
     * accessDispatch runs the patched code.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 6161489981747986659L;

    public Prepay() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4efa79fa57f5907949e443ffc66b2a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4efa79fa57f5907949e443ffc66b2a0", new Class[0], Void.TYPE);
        }
    }

    /**
     * True only when planType is 1, which the field comment calls packaged prepay.
     */
    public boolean isPlanFirst() {
        return planType == 1;
    }

    /**
     * True only when planType is 2, which is staged payment; any other number, such as 3, makes
     * both checks false.
     */
    public boolean isPlanSecond() {
        return planType == 2;
    }

    //计划（1：打包预付。2：分布支付）
    @SerializedName("plan")
    private int planType;
    private PrepayTitle title;
    @SerializedName("repayment_tips")
    private String repaymentTips;
    @SerializedName("agreements")
    private PrepayAgreement agreement;
    /**
     * Suffix A maps to the prompt buttons and suffix B to the success buttons, so swapping these
     * two annotations would swap the button sets.
     */
    @SerializedName("button_info_A")
    private PrepayPromptButtons promptButtons;
    @SerializedName("button_info_B")
    private PrepaySuccessButtons successButtons;
    @SerializedName("banklist_page")
    private MtPaymentListPage mtPaymentListPage;
    @SerializedName("pay_err_alert")
    private PrepayAlert prepayAlert;

    public int getPlanType() {
        return planType;
    }

    /**
     * Any value other than 1 or 2 leaves both isPlanFirst and isPlanSecond false.
     */
    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public PrepayTitle getTitle() {
        return title;
    }

    public void setTitle(PrepayTitle title) {
        this.title = title;
    }

    public String getRepaymentTips() {
        return repaymentTips;
    }

    public void setRepaymentTips(String repaymentTips) {
        this.repaymentTips = repaymentTips;
    }

    public PrepayAgreement getAgreement() {
        return agreement;
    }

    public void setAgreement(PrepayAgreement agreement) {
        this.agreement = agreement;
    }

    public PrepayPromptButtons getPromptButtons() {
        return promptButtons;
    }

    public void setPromptButtons(PrepayPromptButtons promptButtons) {
        this.promptButtons = promptButtons;
    }

    public PrepaySuccessButtons getSuccessButtons() {
        return successButtons;
    }

    public void setSuccessButtons(PrepaySuccessButtons successButtons) {
        this.successButtons = successButtons;
    }

    public MtPaymentListPage getMtPaymentListPage() {
        return mtPaymentListPage;
    }

    public void setMtPaymentListPage(MtPaymentListPage mtPaymentListPage) {
        this.mtPaymentListPage = mtPaymentListPage;
    }

    public PrepayAlert getPrepayAlert() {
        return prepayAlert;
    }

    public void setPrepayAlert(PrepayAlert prepayAlert) {
        this.prepayAlert = prepayAlert;
    }
}
