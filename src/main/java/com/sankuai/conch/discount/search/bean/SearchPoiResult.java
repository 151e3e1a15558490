package com.sankuai.conch.discount.search.bean;

import com.sankuai.conch.discount.bean.Poi;

import java.io.Serializable;
import java.util.List;

/**
 * The shops a search found: one page of them, the offset after it, the page cursor and how many
 * there are in all.
 */
public class SearchPoiResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private int offset;
    private String pageCusor;
    private int totalCount;
    private List<Poi> poiList;

    public int getOffset() {
        return offset;
    }

    public String getPageCusor() {
        return pageCusor;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<Poi> getPoiList() {
        return poiList;
    }
}
