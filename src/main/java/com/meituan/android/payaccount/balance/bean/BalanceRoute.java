package com.meituan.android.payaccount.balance.bean;

import com.meituan.android.pay.model.bean.MtPaymentListPage;
import com.meituan.android.paybase.utils.BigDecimalUtils;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The pay host's answer to a deposit or withdrawal: the cards to pay with or to, the page to bind
 * a card or to verify the real name first, the contract to sign, and for a withdrawal the balance,
 * the fee rate and the withdrawal number.
 */
@JsonBean
public class BalanceRoute implements Serializable {
    private static final long serialVersionUID = -6327440871945326803L;
    private MtPaymentListPage paymentListPage;
    private String bindcardUrl;
    private String bindcardButtonText;
    private boolean needSign;
    private String contractTitle;
    private String contractUrl;
    private String realNameAuthenticationUrl;
    private String serviceChargeIntroductionUrl;
    /** The withdrawable balance, as the page shows it ("12.50"). */
    private String totalBalance;
    /** The withdrawal fee rate ("0.001"). */
    private String rate;
    private String withdrawNo;

    public MtPaymentListPage getPaymentListPage() {
        return paymentListPage;
    }

    public void setPaymentListPage(MtPaymentListPage paymentListPage) {
        this.paymentListPage = paymentListPage;
    }

    public String getBindcardUrl() {
        return bindcardUrl;
    }

    public String getBindcardButtonText() {
        return bindcardButtonText;
    }

    public boolean getNeedSign() {
        return needSign;
    }

    public String getContractTitle() {
        return contractTitle;
    }

    public String getContractUrl() {
        return contractUrl;
    }

    public String getRealNameAuthenticationUrl() {
        return realNameAuthenticationUrl;
    }

    public String getServiceChargeIntroductionUrl() {
        return serviceChargeIntroductionUrl;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    /** The balance as a number; zero when the host sent none or no number. */
    public BigDecimal totalBalance() {
        return BigDecimalUtils.toBigDecimal(totalBalance);
    }

    public String getRate() {
        return rate;
    }

    public String getWithdrawNo() {
        return withdrawNo;
    }
}
