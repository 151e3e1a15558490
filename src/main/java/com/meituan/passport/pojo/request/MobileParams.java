package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of a request about one phone (such as sending its SMS code), with further named
 * values.
 */
public class MobileParams extends PassportRequest {
    public int serviceType;
    public int loginType;
    public ClickActionUtils<Mobile> value;
    public final Map<String, ClickActionUtils<String>> params = new HashMap<>();

    public void put(String name, ClickActionUtils<String> param) {
        params.put(name, param);
    }

    public String get(String name) {
        ClickActionUtils<String> param = params.get(name);
        return param == null ? null : param.getValue();
    }
}
