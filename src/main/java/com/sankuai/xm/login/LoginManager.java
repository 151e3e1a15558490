package com.sankuai.xm.login;

import com.sankuai.xm.base.XmConfig;
import com.sankuai.xm.im.IMClient;

/**
 * The IM login of the user: uid, device, user name and the credentials that the IM login server
 * hands out; that server is not had here, so the token, cookie and push token stay null until
 * set.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public volatile String token;
    public volatile String cookie;
    public volatile String pushToken;
    /** Whether packets are filtered by category (`WhitelistFilter`); the login server's answer would turn it on. */
    public volatile boolean filterEnabled;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public long getUid() {
        return IMClient.getInstance().getUid();
    }

    public String getDeviceId() {
        return XmConfig.getInstance().getDeviceId();
    }

    public String getUserName() {
        return XmConfig.getInstance().getAccount();
    }

    public String getToken() {
        return token;
    }

    public String getCookie() {
        return cookie;
    }

    public String getPushToken() {
        return pushToken;
    }

    public boolean isFilterEnabled() {
        return filterEnabled;
    }
}
