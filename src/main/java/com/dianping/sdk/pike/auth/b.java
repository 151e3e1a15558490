package com.dianping.sdk.pike.auth;

import java.util.Map;

/**
 * Result of a Pike client's authentication.
 */
public interface b {
    /** Authentication failed. */
    void a(int errorCode, String errorMsg);

    /** Authentication succeeded, with the server's extra info. */
    void b(Map<String, String> map);
}
