/*
 * Holds the values exchanged during a third-party authorization: a state string plus the open id,
 * refresh token and access token. They are public fields with plain getters and setters, so
 * callers may use either. The string constants name the platforms a caller can refer to, such as
 * weixin or sina.
 */
package com.sankuai.meituan.oauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class OauthParams {
    public static final String PLATFORM_WEIXIN = "weixin";
    public static final String PLATFORM_WEIXIN_FRIENDS = "weixin_friends";
    public static final String PLATFORM_TENCENT = "tencent";
    public static final String PLATFORM_SINA = "sina";

    public static ChangeQuickRedirect changeQuickRedirect;

    public String state;
    public String openId;
    public String refreshToken;
    public String accessToken;

    public OauthParams() {
        // When a redirect applies to this constructor, the dispatched code runs instead and state
        // is not defaulted here.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11951260)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11951260);
        } else {
            // Only state gets a default; openId and both tokens remain null until they are set
            // through a setter or assigned directly.
            state = "";
        }
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
