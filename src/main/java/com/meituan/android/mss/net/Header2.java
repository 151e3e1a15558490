/*
 * Pairs a header name with its value, so signing code can take headers as a list that keeps
 * repeated names.
 */
package com.meituan.android.mss.net;

public final class Header2 {
    public String name;
    public String value;

    public Header2(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return this.name;
    }

    public String getValue() {
        return this.value;
    }
}
