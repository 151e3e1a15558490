package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The "is me" answer of the account identity page: the sign-in's ticket with the values of the
 * sign-in that asked for it.
 */
public class IdentifyRequest {
    public ClickActionUtils<String> userTicket;
    public ClickActionUtils<String> mobile;
    public ClickActionUtils<String> countryCode;
    public ClickActionUtils<String> loginType;
    public ClickActionUtils<String> accessToken;
    public ClickActionUtils<String> extraToken;
    public ClickActionUtils<String> operator;
    public ClickActionUtils<String> appIdParam;
    public ClickActionUtils<String> action;

    /** The request's fields by their server names; fields without a value are left out. */
    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        put(map, "userTicket", userTicket);
        put(map, "mobile", mobile);
        put(map, "countrycode", countryCode);
        put(map, "loginType", loginType);
        put(map, "accessToken", accessToken);
        put(map, "extraToken", extraToken);
        put(map, "operator", operator);
        put(map, "appid", appIdParam);
        put(map, "action", action);
        return map;
    }

    private static void put(Map<String, Object> map, String name, ClickActionUtils<String> param) {
        if (param != null && param.getValue() != null) {
            map.put(name, param.getValue());
        }
    }
}
