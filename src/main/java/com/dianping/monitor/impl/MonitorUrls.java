package com.dianping.monitor.impl;

/**
 * Where the monitor reports go; the debug switch picks the test server.
 */
public final class MonitorUrls {

    public static final String RELEASE_URL = "https://catdot.example/broker-service/";
    public static final String DEBUG_URL = "http://catdot.test.example/broker-service/";

    public static volatile boolean debug;
    /** While off, post() sends nothing (the pay component preloader switches it off). */
    public static volatile boolean enabled = true;

    private MonitorUrls() {
    }

    public static void setDebug(boolean debug) {
        MonitorUrls.debug = debug;
    }

    public static void setEnabled(boolean enabled) {
        MonitorUrls.enabled = enabled;
    }

    public static String baseUrl() {
        return debug ? DEBUG_URL : RELEASE_URL;
    }

    public static String getMetricUrl() {
        return baseUrl() + "api/metric";
    }

    /**
     * Posts the form body to the path under the base URL; answers the status code, or -1 when
     * the post failed or posting is off.
     */
    public static int post(String path, String body) {
        if (!enabled) {
            return -1;
        }
        java.net.HttpURLConnection connection = null;
        try {
            connection = (java.net.HttpURLConnection) new java.net.URL(baseUrl() + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            java.io.OutputStream out = connection.getOutputStream();
            try {
                out.write(body.getBytes("UTF-8"));
            } finally {
                out.close();
            }
            return connection.getResponseCode();
        } catch (java.io.IOException | RuntimeException e) {
            return -1;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
