package com.meituan.android.yoda.bean;

import java.util.List;

/**
 * The places of the history-address page: how many to pick, the hint to show and the places.
 */
public class Geolocation {
    public int selectcnt;
    public String hint;
    public List<Item> items;
}
