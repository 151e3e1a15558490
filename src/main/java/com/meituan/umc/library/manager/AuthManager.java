package com.meituan.umc.library.manager;

import com.meituan.umc.library.callback.LoginCallback;
import com.meituan.umc.library.callback.PhoneCallback;

/**
 * One operator's one-tap login: preLogin fetches the masked number of the SIM, login its token.
 */
public interface AuthManager {

    void preLogin(String appId, String appKey, PhoneCallback callback);

    void login(String appId, String appKey, LoginCallback callback);
}
