package com.meituan.android.pay.desk.payment.bean.standarddesk;

import java.util.List;
import com.meituan.android.pay.common.selectdialog.bean.WalletPaymentListPage;
import com.meituan.android.pay.common.payment.bean.MTPayment;
import com.meituan.android.pay.common.payment.bean.BalanceCombineDeduct;
import com.google.gson.annotations.SerializedName;
import com.meituan.android.pay.common.payment.data.PaymentItemDisplay;
import com.meituan.android.pay.common.promotion.bean.CombineLabel;
import com.meituan.android.pay.common.promotion.bean.Icon;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The standard cashier desk as the server sends it: the brand it shows at the top (name, icon,
 * state) and the theme of its payment area.
 */
@JsonBean
public class StandardDeskBean implements PaymentItemDisplay, Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("name")
    public String name;

    @SerializedName("name_suffix")
    public String nameSuffix;

    @SerializedName("show_icon")
    public boolean showIcon;

    @SerializedName("icon")
    public Icon icon;

    @SerializedName("status")
    public int status;

    /** The theme of the desk ("right_img_url", "bg_color"); null when the desk has none. */
    @SerializedName("mtpay_theme")
    public HashMap<String, Object> mtPayThemeBean;

    public String getName() {
        return name;
    }

    public String getNameSuffix() {
        return nameSuffix;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public Icon getIcon() {
        return icon;
    }

    public int getStatus() {
        return status;
    }

    public HashMap<String, Object> getMtPayThemeBean() {
        return mtPayThemeBean;
    }

    // Its payment area (guessed keys, after the getters): the payments shown on the desk, the balance
    // switch, the text of the entrance to all pay ways and the page that entrance opens.
    @SerializedName("recommend_payment")
    public List<MTPayment> recommendPayment;

    @SerializedName("balance_combine_deduct")
    public BalanceCombineDeduct balanceCombineDeduct;

    @SerializedName("all_pay_types_entrance")
    public String allPayTypesEntrance;

    @SerializedName("wallet_payment_list_page")
    public WalletPaymentListPage walletPaymentListPage;

    public List<MTPayment> getRecommendPayment() {
        return recommendPayment;
    }

    public BalanceCombineDeduct getBalanceCombineDeduct() {
        return balanceCombineDeduct;
    }

    public String getAllPayTypesEntrance() {
        return allPayTypesEntrance;
    }

    public WalletPaymentListPage getWalletPaymentListPage() {
        return walletPaymentListPage;
    }

    // The desk shown as an item of the payment area (PayAreaRenderer takes it so); keys guessed after
    // BasePayment's.
    @SerializedName("status_info")
    public String statusInfo;

    @SerializedName("exceed_desc")
    public String exceedDesc;

    @SerializedName("display_group")
    public String displayGroup;

    @SerializedName("attach_icon")
    public String attachIcon;

    @SerializedName("right_labels")
    public List<CombineLabel> rightLabels;

    @SerializedName("bottom_labels")
    public List<CombineLabel> bottomLabels;

    @Override
    public String getStatusInfo() {
        return statusInfo;
    }

    @Override
    public String getExceedDesc() {
        return exceedDesc;
    }

    @Override
    public String getDisplayGroup() {
        return displayGroup;
    }

    @Override
    public String getAttachIcon() {
        return attachIcon;
    }

    @Override
    public List<CombineLabel> getRightLabels() {
        return rightLabels;
    }

    @Override
    public List<CombineLabel> getBottomLabels() {
        return bottomLabels;
    }
}
