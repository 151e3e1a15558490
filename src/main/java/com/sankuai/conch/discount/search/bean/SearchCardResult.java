package com.sankuai.conch.discount.search.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The credit cards a search found: one page of them, the offset after it, the page cursor and
 * how many there are in all.
 */
public class SearchCardResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int offset;
    private String pageCursor;
    private int totalCount;
    private List<CreditCard> creditCards;

    public int getOffset() {
        return offset;
    }

    public String getPageCursor() {
        return pageCursor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<CreditCard> getCreditCards() {
        return creditCards;
    }
}
