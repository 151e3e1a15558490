package com.meituan.passport.pojo.request;

import com.meituan.passport.param.ParamValues;

/**
 * The parameters of binding a phone: the mobile, the SMS code, whether to force the bind, and the
 * codes of the SMS request that came before.
 */
public class BindParams extends BindInfo2 {

    public ParamValues<String> smsCode;
    public ParamValues<Boolean> force;
    public ParamValues<String> requestCode;
    public String responseCode;
}
