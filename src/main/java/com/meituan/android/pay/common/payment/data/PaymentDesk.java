package com.meituan.android.pay.common.payment.data;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.desk.component.bean.precomponent.AdjustCreditGuide;
import com.meituan.android.pay.desk.component.bean.standardcomponent.CombineDetailItem;
import com.meituan.android.pay.desk.component.bean.standardcomponent.HelloPayTransInfo;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.desk.component.data.Price;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * The desk a pay page shows over (its title, price, page tip and the password's tip, the card asked with the password:
 * an ID card's or a WZ card's, the data of an added verify, the pay type, the guide raising the password-free credit and the parts of a combined payment). JSON names written
 * from what its helpers read, guesses.
 */
@JsonBean
public class PaymentDesk implements SerializablePayData {
    private static final long serialVersionUID = 1L;

    @SerializedName("page_title")
    private String pageTitle;

    @SerializedName("price")
    private Price price;

    @SerializedName("page_tip")
    private String pageTip;

    @SerializedName("tip")
    private String tip;

    @SerializedName("idcard_info")
    private HashMap<String, String> idCardInfo;

    @SerializedName("wzcard_info")
    private HashMap<String, String> wzCardInfo;

    @SerializedName("addition_verify_info")
    private String additionVerifyInfo;

    @SerializedName("pay_type")
    private String payType;

    @SerializedName("adjust_credit_guide")
    private AdjustCreditGuide adjustCreditGuide;

    @SerializedName("combine_detail_list")
    private List<CombineDetailItem> combineDetailList;

    /** The payments the desk's payment row can be changed to (the pre cash desk's key for them). */
    @SerializedName("paytype_list_page")
    private WalletPaymentListPage walletPaymentListPage;

    public String getPageTitle() {
        return pageTitle;
    }

    public Price getPrice() {
        return price;
    }

    public String getPageTip() {
        return pageTip;
    }

    public String getTip() {
        return tip;
    }

    public HashMap<String, String> getIdCardInfo() {
        return idCardInfo;
    }

    public HashMap<String, String> getWzCardInfo() {
        return wzCardInfo;
    }

    public String getAdditionVerifyInfo() {
        return additionVerifyInfo;
    }

    public String getPayType() {
        return payType;
    }

    public AdjustCreditGuide getAdjustCreditGuide() {
        return adjustCreditGuide;
    }

    public List<CombineDetailItem> getCombineDetailList() {
        return combineDetailList;
    }

    @SerializedName("hellopay_trans_info")
    private HelloPayTransInfo helloPayTransInfo;

    /** The payment the desk pays in installments; null without one (key guessed). */
    public HelloPayTransInfo getHelloPayTransInfo() {
        return helloPayTransInfo;
    }

    public WalletPaymentListPage getWalletPaymentListPage() {
        return walletPaymentListPage;
    }
}
