package com.meituan.passport.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * The third-party bindings of the account: WeChat ("weixin") and QQ ("tencent"); either may be
 * null.
 */
@Keep
public class BindInfo implements Serializable {
    public BindStatus weixin;
    public BindStatus tencent;
}
