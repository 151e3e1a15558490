package com.meituan.android.yoda.bean;

/**
 * The server's prompt of a page that asks to complete a masked value: the masked name or mobile
 * ("138****5678") and the message to show.
 */
public class Prompt {
    public String name;
    public String mobile;
    public String message;
}
