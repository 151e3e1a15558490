/*
 * Holds monitoring settings (sample rate, on/off flag, page name, session id). The nested Builder
 * collects them, and the constructor copies them once into public fields, so later Builder changes
 * do not reach a MonitorConfig that was already built.
 */
package com.meituan.android.edfu.cvlog.monitor;

/**
 * 监控的配置信息.
 */
public class MonitorConfig {

    public int sampleRate;
    public boolean enabled;
    public String pageName;
    public String sessionId;

    public static class Builder {
        public int sampleRate;
        /**
         * Enabled defaults to false, so monitoring stays off unless setEnabled(true) is called;
         * sampleRate starts at 0 and both strings start as null.
         */
        public boolean enabled = false;
        public String pageName;
        public String sessionId;

        public Builder setSampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setPageName(String pageName) {
            this.pageName = pageName;
            return this;
        }

        public Builder setSessionId(String sessionId) {
            this.sessionId = sessionId;
            return this;
        }

        public MonitorConfig build() {
            return new MonitorConfig(this);
        }
    }

    /**
     * Copies each Builder field as is with no checks, so a null page name or session id, or a zero
     * or negative sample rate, passes straight through.
     */
    public MonitorConfig(Builder builder) {
        this.sampleRate = builder.sampleRate;
        this.enabled = builder.enabled;
        this.sessionId = builder.sessionId;
        this.pageName = builder.pageName;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getPageName() {
        return pageName;
    }

    public String getSessionId() {
        return sessionId;
    }
}
