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
    public Business business;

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

    public Business getBusiness() {
        return business;
    }

    /**
     * The business that made the request.
     */
    public static class Business {
        public String bizName;
        public String categoryId;

        public Business(String bizName, String categoryId) {
            this.bizName = bizName;
            this.categoryId = categoryId;
        }

        public String getBizName() {
            return bizName;
        }

        public String getCategoryId() {
            return categoryId;
        }
    }

    /**
     * The traffic of one live stream: the stream, its kind, bit rate and resolution, when it ran,
     * and the mobile bytes it used in the foreground and in the background. Two metrics of the same
     * stream url are equal.
     */
    public static class LiveMetric {
        public String streamUrl;
        public String liveType;
        public String resolution;
        public long rate;
        public long startTime;
        public long endTime;
        public long duration;
        public long mobileForegroundTotal;
        public long mobileBackgroundTotal;

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof LiveMetric)) {
                return false;
            }
            String other = ((LiveMetric) o).streamUrl;
            return streamUrl == null ? other == null : streamUrl.equals(other);
        }

        @Override
        public int hashCode() {
            return streamUrl == null ? 0 : streamUrl.hashCode();
        }

        @Override
        public String toString() {
            return "LiveMetric{streamUrl='" + streamUrl + "', liveType='" + liveType + "', resolution='" + resolution
                    + "', rate=" + rate + ", duration=" + duration + ", mobileForegroundTotal=" + mobileForegroundTotal
                    + ", mobileBackgroundTotal=" + mobileBackgroundTotal + "}";
        }
    }

    public static class Detail {
        public Object tag;
        public String requestProcessName;
    }
}
