/*
 * Mutable pair of two strings, both public fields first set by the constructor.
 */
package com.meituan.android.sakbus.service;

public class KeyValuePair {

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String key;
    public String value;
}
