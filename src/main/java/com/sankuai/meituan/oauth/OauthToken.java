/*
 * A serializable holder for an OAuth token result: access and refresh tokens, union and open ids,
 * the granted scope and an expiry time stored as a long. Only setExpiresTime goes through
 * PatchProxy. Every other accessor reads or writes its public field directly, and callers can also
 * set those fields without the setters.
 */
package com.sankuai.meituan.oauth;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OauthToken implements Serializable {
    /**
     * Static, so it is not written as part of a serialized token.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String accessToken;
    public String unionId;
    public String refreshToken;
    public String openId;
    public String scope;
    /**
     * Stored exactly as given with no unit or range check; it stays 0 when never set.
     */
    public long expiresTime;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public long getExpiresTime() {
        return expiresTime;
    }

    public void setExpiresTime(long expiresTime) {
        // The long is boxed into a Long because PatchProxy takes its arguments as an Object array;
        // a matching redirect replaces the assignment below.
        if (PatchProxy.isSupport(new Object[]{new Long(expiresTime)}, this, changeQuickRedirect, 5580282)) {
            PatchProxy.accessDispatch(new Object[]{new Long(expiresTime)}, this, changeQuickRedirect, 5580282);
        } else {
            this.expiresTime = expiresTime;
        }

    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
