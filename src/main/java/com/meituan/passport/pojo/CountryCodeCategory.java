package com.meituan.passport.pojo;

import java.util.List;

/**
 * The countries under one initial letter of the country-code list, as read from its JSON file.
 */
public class CountryCodeCategory {

    public String letter;

    public List<CountryAndCode> data;

    public static class CountryAndCode {
        public String country;
        public String code;
    }
}
