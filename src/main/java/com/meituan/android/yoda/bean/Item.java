package com.meituan.android.yoda.bean;

/**
 * A deal of the user's past purchases, or a place the user often is (its description and
 * geohash), that a history page offers to pick.
 */
public class Item {
    public String imageUrl;
    public String dealid;
    public String couponTitle;
    public String locationDesc;
    public String geohash;
}
