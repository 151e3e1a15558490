package com.meituan.android.yoda.bean;

/**
 * A deal of the user's past purchases that the history page offers to pick.
 */
public class Item {
    public String imageUrl;
    public String dealid;
    public String couponTitle;
}
