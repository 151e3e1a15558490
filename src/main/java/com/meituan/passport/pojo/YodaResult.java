package com.meituan.passport.pojo;

import java.util.Map;

/**
 * A server answer of named values (such as "ticket" and "isSignUp" of a bound phone).
 */
public class YodaResult {
    public Map<String, Object> data;

    public Object getValue(String name) {
        return data == null ? null : data.get(name);
    }
}
