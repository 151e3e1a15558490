package com.meituan.passport.pojo.request;

import com.meituan.passport.param.ParamValues;
import com.meituan.passport.pojo.Mobile;

/**
 * The parameters of an SMS code request: the mobile, the request code of the verification the
 * code belongs to, whether it is a voice code (flag) and the kind of request (type).
 */
public class RequestParams {
    public ParamValues<Mobile> mobile;
    public ParamValues<String> requestCode;
    public ParamValues<Boolean> flag;
    public int type;
}
