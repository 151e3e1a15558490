package com.sankuai.conch.discount.search.bean;

import java.io.Serializable;

/**
 * A search's answer: the shops and the credit cards it found, either of them absent.
 */
public class SearchResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private SearchPoiResult poiInfos;
    private SearchCardResult creditCardInfos;

    public SearchPoiResult getPoiInfos() {
        return poiInfos;
    }

    public SearchCardResult getCreditCardInfos() {
        return creditCardInfos;
    }
}
