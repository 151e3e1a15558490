package com.dianping.sdk.pike.auth;

import java.util.Map;

/**
 * Result of a Pike client's authentication.
 */
public interface AuthListener {
    /** Authentication failed. */
    void onAuthFailed(int errorCode, String errorMsg);

    /** Authentication succeeded, with the server's extra info. */
    void onAuthSuccess(Map<String, String> map);
}
