package com.meituan.passport.pojo.request;

import com.meituan.passport.clickaction.ClickActionUtils;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * The values of a bind or sign-in request: the phone, its SMS code, the request code and action
 * of the code sent, and further named values (such as the sign-in "ticket" and "confirm").
 */
public class PassportRequest2 {
    public int serviceType;
    public ClickActionUtils<Mobile> mobile;
    public ClickActionUtils<String> smsCode;
    /** The request code of the SMS code sent. */
    public ClickActionUtils<String> value;
    public int action;
    /** Binds even when the phone is bound to another account. */
    public ClickActionUtils<Boolean> extraFlag;
    public final Map<String, ClickActionUtils<String>> params = new HashMap<>();

    public void putParam(String name, ClickActionUtils<String> param) {
        params.put(name, param);
    }

    public ClickActionUtils<String> getParam(String name) {
        return params.get(name);
    }

    /**
     * The value of the named parameter, or null.
     */
    public String getParamValue(String name) {
        ClickActionUtils<String> param = params.get(name);
        return param == null ? null : param.getValue();
    }
}
