package com.meituan.passport.oauthlogin.model;

import com.meituan.passport.pojo.OAuthResult;

import java.util.HashMap;
import java.util.Map;

/**
 * A third-party authorization to sign in or bind with: the platform ("weixin", "tencent"), what
 * the platform gave (WeChat's code, QQ's openid and access token), the extra params that go with
 * it to the server, and the recommended account's ticket when the sign-in is on its page.
 */
public class OAuthInfo {
    public String platform;
    public String code;
    public String openId;
    public String token;
    public String ticket;
    public Map<String, Object> extra = new HashMap<>();

    /**
     * The extra param of the key as text, or the default without one.
     */
    public String getParam(String key, String defaultValue) {
        Object value = extra == null ? null : extra.get(key);
        return value == null ? defaultValue : String.valueOf(value);
    }

    /**
     * The authorization of the host's hook: its token is WeChat's code or QQ's access token, its
     * secret QQ's openid (a guess: the hook gives no other names).
     */
    public static OAuthInfo from(OAuthResult result) {
        if (result == null) {
            return null;
        }
        OAuthInfo info = new OAuthInfo();
        info.platform = result.type;
        info.code = result.token;
        info.token = result.token;
        info.openId = result.secret;
        return info;
    }
}
