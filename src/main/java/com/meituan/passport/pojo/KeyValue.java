package com.meituan.passport.pojo;

import com.meituan.passport.clickaction.ClickActionUtils;

/**
 * One entry of a list of sign-in ways: its key (the way's type or page key) and its label.
 */
public class KeyValue {

    public String key;
    public ClickActionUtils<String> value;

    public KeyValue(String key, ClickActionUtils<String> value) {
        this.key = key;
        this.value = value;
    }
}
