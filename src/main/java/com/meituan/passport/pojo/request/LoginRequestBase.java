package com.meituan.passport.pojo.request;

import java.util.HashMap;
import java.util.Map;

/**
 * The base of the sign-in requests: subclasses add their fields to the parameter map that is sent
 * to the server.
 */
public class LoginRequestBase {

    /**
     * The parameters of this request, as subclasses fill them in.
     */
    public Map<String, Object> buildParams() {
        Map<String, Object> params = new HashMap<>();
        addOperatorParams(params);
        return params;
    }

    /**
     * Adds this request's own parameters; the base request has none.
     */
    public void addOperatorParams(Map<String, Object> params) {
    }

    /**
     * Puts the value under the key; null values are left out.
     */
    public void putParam(Map<String, Object> params, String key, Object value) {
        if (params != null && key != null && value != null) {
            params.put(key, value);
        }
    }

    /**
     * Clears what the user typed in; the base request holds nothing.
     */
    public void clearAll() {
    }

    /**
     * Whether every field the request needs is there; the base request needs none.
     */
    public boolean isComplete() {
        return true;
    }
}
