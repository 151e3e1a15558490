/*
 * A plain pair of a string key and a string value, both public and assigned in the constructor.
 */
package com.sankuai.meituan.dev.horn.networkmonitor;

public class KeyValue2 {
    public String key;
    public String value;

    public KeyValue2(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public String getKey() {
        return key;
    }
}
