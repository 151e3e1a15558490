package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

/**
 * The "add a bank card" row at the end of the card list; hidden while the bar under the list
 * offers the same.
 */
public class AppendBankCard {

    private boolean show;

    public AppendBankCard(boolean show) {
        this.show = show;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
