package com.meituan.passport.pojo.request;

import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.Mobile;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a request about the phone to bind: the mobile and extra named values.
 */
public class BindInfo2 {

    public ParamValues<Mobile> mobile;
    private final Map<String, ParamValues<String>> extraParams = new HashMap<>();

    public void putExtraParam(String name, ParamValues<String> value) {
        extraParams.put(name, value);
    }

    public ParamValues<String> getExtraParam(String name) {
        return extraParams.get(name);
    }

    /**
     * Whether a mobile number is set to send.
     */
    public boolean isValid() {
        Mobile value = mobile == null ? null : mobile.get();
        return value != null && value.number != null && !value.number.isEmpty();
    }

    public String getExtraValue(String name) {
        ParamValues<String> value = extraParams.get(name);
        return value == null ? null : value.get();
    }
}
