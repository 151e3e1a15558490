package com.dianping.sdk.pike.auth;

import java.util.Map;

/**
 * Answer of the connection's authentication: the error, or the extra info the server sent back.
 */
public interface AuthCredential {

    void onFailed(int errorCode, String errorMsg);

    void onSuccess(Map<String, String> extra);
}
