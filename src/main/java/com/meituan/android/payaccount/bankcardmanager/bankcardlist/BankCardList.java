package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.pay.model.bean.AccountInsurance;
import com.meituan.android.payaccount.bankcardmanager.detail.BankCard;
import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's bank card list: credit, debit and not yet bound cards, the buttons under them, the
 * account insurance banner and the link of the menu's help.
 */
@JsonBean
public class BankCardList implements Serializable {
    private static final long serialVersionUID = 309471396821652650L;
    private List<BankCard> credit;
    private List<BankCard> debit;
    private List<BankCard> nobind;
    private List<BankCardButton> buttons;
    private AccountInsurance accountInsurance;
    private String menuHelpLink;

    public List<BankCard> getCredit() {
        return credit;
    }

    public List<BankCard> getDebit() {
        return debit;
    }

    public List<BankCard> getNobind() {
        return nobind;
    }

    public List<BankCardButton> getButtons() {
        return buttons;
    }

    public AccountInsurance getAccountInsurance() {
        return accountInsurance;
    }

    public String getMenuHelpLink() {
        return menuHelpLink;
    }
}
