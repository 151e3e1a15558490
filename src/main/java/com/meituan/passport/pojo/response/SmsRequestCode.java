package com.meituan.passport.pojo.response;

/**
 * The request code and action of an SMS code the server sent.
 */
public class SmsRequestCode {
    public int action;
    public String value;
    public int type;
}
