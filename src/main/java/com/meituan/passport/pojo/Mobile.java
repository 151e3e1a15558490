package com.meituan.passport.pojo;

/**
 * A mobile number as the sign-in requests send it: the number and its country code (without the
 * plus sign, for example "86").
 */
public class Mobile {
    public String number;
    public String countryCode;

    public Mobile() {
    }

    public Mobile(String number, String countryCode) {
        this.number = number;
        this.countryCode = countryCode;
    }
}
