package com.meituan.passport.pojo;

/**
 * The country (calling code and name) chosen on the country page, and the page that asked.
 */
public class CountryData {
    private final String from;
    private final String code;
    private final String name;

    public CountryData(String from, String code, String name) {
        this.from = from;
        this.code = code;
        this.name = name;
    }

    public String getFrom() {
        return from;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
