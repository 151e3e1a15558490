package com.dianping.titansadapter;

/**
 * Process-wide facts of the web container.
 */
public final class TitansWebManager {
    public static final String UA_SUFFIX = "KNB/1.0";

    private TitansWebManager() {
    }

    /**
     * The user agent mark the web container adds to the system user agent.
     */
    public static String ua() {
        String agent = System.getProperty("http.agent");
        return (agent == null ? "" : agent + " ") + UA_SUFFIX;
    }
}
