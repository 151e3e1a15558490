package com.sankuai.meituan.model.datarequest;

import com.sankuai.meituan.model.NoProguard;

import java.io.Serializable;

/**
 * The filter of a deal or shop list: city, category, area and sort order.
 */
@NoProguard
public class Query implements Serializable {
    public long cityId;
    public Long cate;
    public Long area;
    public String sort;
}
