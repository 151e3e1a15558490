package com.sankuai.meituan.retrofit2;

/**
 * One header of a request or response: a() is the name, b() the value.
 */
public class v {
    public final String name;
    public final String value;

    public v(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String a() {
        return name;
    }

    public String b() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
