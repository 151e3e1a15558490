package com.meituan.metrics.traffic;

/**
 * One request's traffic: its url, the bytes received and sent, when it started, and the details
 * of the request (its tag and the process that made it).
 */
public class TrafficRecord {

    public String url;
    public long rxBytes;
    public long txBytes;
    public long startTime;
    public Detail detail;

    public TrafficRecord(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public long getStartTime() {
        return startTime;
    }

    public Detail getDetail() {
        return detail;
    }

    public static class Detail {
        public Object tag;
        public String requestProcessName;
    }
}
