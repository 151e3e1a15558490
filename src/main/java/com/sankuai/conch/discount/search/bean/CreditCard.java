package com.sankuai.conch.discount.search.bean;

import java.io.Serializable;

/**
 * A credit card found by the search: its name, its offer, its picture and the link of its page.
 */
public class CreditCard implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cardName;
    private String cardDesc;
    private String cardImage;
    private String cardUrl;

    public String getCardName() {
        return cardName;
    }

    public String getCardDesc() {
        return cardDesc;
    }

    public String getCardImage() {
        return cardImage;
    }

    public String getCardUrl() {
        return cardUrl;
    }
}
