package com.meituan.android.payaccount.bankcardmanager.bean;

import com.meituan.android.paybase.utils.JsonBean;

import java.io.Serializable;

/**
 * One discount activity of a bank card: its logo, its text and its link.
 */
@JsonBean
public class DiscountItem implements Serializable {
    private static final long serialVersionUID = 3100228437951496774L;
    private String logo;
    private String discountDesc;
    private String link;

    public String getLogo() {
        return logo;
    }

    public String getDiscountDesc() {
        return discountDesc;
    }

    public String getLink() {
        return link;
    }
}
