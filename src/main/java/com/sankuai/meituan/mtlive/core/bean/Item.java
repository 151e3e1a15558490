/*
 * An Item holds one key/value pair of strings in public fields, and its getters and setters pass
 * the references through unchanged.
 */
package com.sankuai.meituan.mtlive.core.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class Item {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public void setKey(String k) {
        key = k;
    }

    public void setValue(String v) {
        value = v;
    }
}
