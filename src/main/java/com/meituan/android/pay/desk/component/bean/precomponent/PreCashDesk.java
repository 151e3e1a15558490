/*
 * Carries the data that sets up the pre cash desk: transaction info, verification info, a payment
 * guide, shared common data and the wallet's list of payment types. Gson maps each of these from
 * its snake_case key. The accessors are plain field reads and writes with no checks, so any part
 * missing from the JSON reads back as null. The PaymentData and Serializable interfaces, with a
 * fixed serialVersionUID, let the object be passed around as payment data or put into a bundle.
 */
package com.meituan.android.pay.desk.component.bean.precomponent;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.PaymentData;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.paybase.utils.JsonBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

@JsonBean
public class PreCashDesk implements PaymentData, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -5346437632352347906L;
    @SerializedName("trans_info")
    public PreTransInfo transInfo;

    /**
     * VerifyInfo and PayGuide use the same types and the same JSON keys as in HalfPagePayVerify,
     * so both responses expose verification and guidance the same way.
     */
    @SerializedName("verify_info")
    public VerifyInfo verifyInfo;

    @SerializedName("pay_guide")
    public PayGuide payGuide;

    @SerializedName("common_data_info")
    public CommonDataInfo commonDataInfo;

    @SerializedName("paytype_list_page")
    public WalletPaymentListPage walletPaymentListPage;

    public PreTransInfo getTransInfo() {
        return transInfo;
    }

    public void setTransInfo(PreTransInfo transInfo) {
        this.transInfo = transInfo;
    }

    public VerifyInfo getVerifyInfo() {
        return verifyInfo;
    }

    public void setVerifyInfo(VerifyInfo verifyInfo) {
        this.verifyInfo = verifyInfo;
    }

    public PayGuide getPayGuide() {
        return payGuide;
    }

    public void setPayGuide(PayGuide payGuide) {
        this.payGuide = payGuide;
    }

    public CommonDataInfo getCommonDataInfo() {
        return commonDataInfo;
    }

    public void setCommonDataInfo(CommonDataInfo commonDataInfo) {
        this.commonDataInfo = commonDataInfo;
    }

    public WalletPaymentListPage getWalletPaymentListPage() {
        return walletPaymentListPage;
    }

    public void setWalletPaymentListPage(WalletPaymentListPage walletPaymentListPage) {
        this.walletPaymentListPage = walletPaymentListPage;
    }
}
