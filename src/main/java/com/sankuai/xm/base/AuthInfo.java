/*
 * Mutable holder for one login's credentials: user, session, token, app key, secret and device id
 * strings, login and latest timestamps, and a validity flag. All fields are public, and the
 * setters store values unchecked, except setLatestStamp, which only lets the latest timestamp move
 * forward. clear resets every field to null, zero or false, which matches the state of a freshly
 * constructed object.
 */
package com.sankuai.xm.base;

import com.sankuai.xm.log.Logger;

public class AuthInfo {
    public String userId, sessionId, token, appKey;
    public long loginTimestamp; // 登录时间戳
    public long latestStamp;    // 最新时间戳

    public String secret, deviceId;
    public boolean valid;

    public AuthInfo() {
        userId = null;
        sessionId = null;
        token = null;
        appKey = null;
        secret = null;
        deviceId = null;
    }

    public void clear() {
        valid = false;
        userId = null;
        sessionId = null;
        token = null;
        loginTimestamp = 0;
        latestStamp = 0;
        appKey = null;
        deviceId = null;
        secret = null;
    }

    public void setLatestStamp(long latestStamp) {
        // Ignores zero and any value below the stored one, so the stamp never decreases. With 500
        // stored, a call with 400 or 0 leaves 500, while 500 or 600 is stored and logged; an equal
        // value is logged again.
        if (latestStamp >= this.latestStamp && latestStamp != 0) {
            this.latestStamp = latestStamp;
            Logger.info("AuthInfo.setLatestStamp=%d", latestStamp);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSecret() {
        return secret;
    }

    public long getLatestStamp() {
        return latestStamp;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getLoginTimestamp() {
        return loginTimestamp;
    }

    public String getToken() {
        return token;
    }

    public boolean isValid() {
        return valid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setLoginTimestamp(long loginTimestamp) {
        this.loginTimestamp = loginTimestamp;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
