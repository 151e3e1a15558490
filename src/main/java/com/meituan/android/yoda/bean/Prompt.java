package com.meituan.android.yoda.bean;

/**
 * The server's prompt of a page that asks to complete a masked value: the masked name or mobile
 * ("138****5678") and the message to show; for the merchant order page, the order's pay type,
 * date and number, how many other orders may be shown and how to find the number; for the
 * history-address page, its places.
 */
public class Prompt {
    public String name;
    public String mobile;
    public String message;
    public String paytype;
    public String paydate;
    public String payno;
    public int remaincount;
    public String guideDesc;
    public Geolocation geolocation;
}
