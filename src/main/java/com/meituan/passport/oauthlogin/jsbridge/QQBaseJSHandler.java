package com.meituan.passport.oauthlogin.jsbridge;

/**
 * A bridge handler that first authorizes with QQ.
 */
public abstract class QQBaseJSHandler extends OAuthBaseJSHandler {

    @Override
    public String getOAuthType() {
        return "tencent";
    }
}
