package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * The response code a passed verification gives, which the request it guarded then carries.
 */
@Keep
public class YodaCodeInfo {
    public String code;
}
