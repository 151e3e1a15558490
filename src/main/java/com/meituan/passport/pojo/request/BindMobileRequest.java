package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs in with the ticket of a bound phone; the login type is 3 for a new account, 2 else.
 */
public class BindMobileRequest {
    public int loginType;
    public ClickActionUtils<Mobile> mobile;
    public final Map<String, ClickActionUtils<String>> params = new HashMap<>();

    public void addParam(String name, ClickActionUtils<String> param) {
        params.put(name, param);
    }

    public String get(String name) {
        ClickActionUtils<String> param = params.get(name);
        return param == null ? null : param.getValue();
    }
}
