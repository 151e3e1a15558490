package com.sankuai.meituan.retrofit2;

/**
 * A header with a name and a value.
 */
public class Header extends HeaderEntry {

    public Header(String name, String value) {
        super(name, value);
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String name() {
        return name;
    }

    public String value() {
        return value;
    }
}
