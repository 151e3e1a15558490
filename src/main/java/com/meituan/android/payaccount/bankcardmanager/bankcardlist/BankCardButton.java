package com.meituan.android.payaccount.bankcardmanager.bankcardlist;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * A button row under the bank cards (such as a co-branded card offer): its title and link.
 */
@JsonBean
public class BankCardButton implements Serializable {
    private static final long serialVersionUID = 4949846102304226394L;
    private String title;
    private String linkUrl;

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }
}
