package com.meituan.passport.pojo;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * What a third-party authorization hands back: the platform ("weixin", "tencent") with its token
 * and secret.
 */
@Keep
public class OAuthResult implements Serializable {
    public String type;
    public String token;
    public String secret;
}
