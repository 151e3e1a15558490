/*
 * Lazily creates one random session id per process with double-checked locking; the volatile field
 * makes the published id visible to every thread.
 */
package com.meituan.android.common.aidata.utils;

import java.util.UUID;

/**
 * 本次进程的会话 id：首次取用时生成，进程内不变
 */
public class SessionIdUtil {

    private static volatile String sessionId;

    public static String getSessionId() {
        if (sessionId == null) {
            synchronized (SessionIdUtil.class) {
                if (sessionId == null) {
                    sessionId = UUID.randomUUID().toString();
                }
            }
        }
        return sessionId;
    }
}
