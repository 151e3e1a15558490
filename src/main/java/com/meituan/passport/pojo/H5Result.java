package com.meituan.passport.pojo;

import android.support.annotation.Keep;

/**
 * What the account web page hands on with its user info: whether it signed the user in, the
 * scene it ran in and the channel that set the user.
 */
@Keep
public class H5Result {
    public boolean isLogin;
    public String sceneType;
    public String setUserInfoChannel;

    @Override
    public String toString() {
        return "H5Result{isLogin=" + isLogin + ", sceneType=" + sceneType + ", setUserInfoChannel=" + setUserInfoChannel + "}";
    }
}
