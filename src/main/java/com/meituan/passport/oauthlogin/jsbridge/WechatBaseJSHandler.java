package com.meituan.passport.oauthlogin.jsbridge;

/**
 * A bridge handler that first authorizes with WeChat.
 */
public abstract class WechatBaseJSHandler extends OAuthBaseJSHandler {

    @Override
    public String getOAuthType() {
        return "weixin";
    }
}
