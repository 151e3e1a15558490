package com.dianping.networklog;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Sends the log's reports to the log server, and keeps uploads asked for by hand from coming too
 * often: the same upload (same app, union id, business and date) once a minute at most.
 */
public class LogSender {

    public static final long MIN_INTERVAL = 60 * 1000L;

    public final Map<String, Long> lastSendTimes = new HashMap<>();

    public static LogSender getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public synchronized boolean allowSend(Map<String, String> baseParams) {
        String key = String.valueOf(baseParams);
        long now = com.dianping.networklog.store.TimeUtils.now();
        Long last = lastSendTimes.get(key);
        if (last != null && now - last < MIN_INTERVAL) {
            return false;
        }
        lastSendTimes.put(key, now);
        return true;
    }

    /**
     * Posts the form body to the path on the log server; false when the server gave no answer.
     */
    public boolean send(String path, byte[] body) {
        if (TextUtils.isEmpty(path) || body == null) {
            return false;
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String response = LoganHttpClient.getInstance().doPostRequest(path, new ByteArrayInputStream(body), headers);
        return !TextUtils.isEmpty(response);
    }

    public static class InstanceHolder {
        public static final LogSender INSTANCE = new LogSender();
    }
}
