/*
 * Carries one record from the caller's Builder into the reporting path. The Builder collects
 * fields through chained setters, and build() copies them into a Log whose fields are final. The
 * Log also fills in its own timestamp when none was set, creates a private map for added values,
 * and gets a fresh id.
 */
package com.meituan.android.common.kitefly;

import java.util.Map;

/**
 * One log record for the reporting channel: a tag, a value, details text and optional fields.
 */
public class Log {

    public final String tag;
    public final double value;
    public final String details;
    public final Map<String, Object> optional;
    public final String reportChannel;
    public final boolean generalChannelStatus;
    public final boolean lv4LocalStatus;
    public final long ts;
    public final boolean newLogStatus;
    public final String token;
    public final String raw;
    /**
     * Values the SDK adds on its way (sample rate and such); starts as a copy of the optional
     * values.
     */
    public final Map<String, Object> option;
    /**
     * Made per Log, so each record gets its own random id, even two built from the same Builder.
     */
    public final InnerProperty innerProperty = new InnerProperty();

    public Log(Builder builder) {
        this.tag = builder.tag;
        this.value = builder.value;
        this.details = builder.details;
        // This is the caller's map itself, not a copy, so later changes to that map show here.
        this.optional = builder.optional;
        this.reportChannel = builder.reportChannel;
        this.generalChannelStatus = builder.generalChannelStatus;
        this.lv4LocalStatus = builder.lv4LocalStatus;
        // A ts of zero or below counts as unset, and the record then takes the time it was built;
        // for example, a Builder with ts left at 0 yields the current wall-clock time.
        this.ts = builder.ts > 0 ? builder.ts : System.currentTimeMillis();
        this.newLogStatus = builder.newLogStatus;
        this.token = builder.token;
        this.raw = builder.raw;
        // A new map is made each time, so values the SDK adds to option never reach optional or
        // the caller's map; a null optional gives an empty map.
        this.option = builder.optional == null ? new java.util.HashMap<String, Object>() : new java.util.HashMap<>(builder.optional);
    }

    /**
     * The SDK's own marks on a log: its id (to drop repeats) and whether a period sample kept it.
     */
    public static class InnerProperty {
        public String logId = java.util.UUID.randomUUID().toString();
        public boolean periodSampled;
    }

    @Override
    public String toString() {
        // Leaves out option, token, raw, the status flags and the inner marks.
        return "Log{tag=" + tag + ", value=" + value + ", details=" + details + ", optional=" + optional
                + ", channel=" + reportChannel + ", ts=" + ts + "}";
    }

    /**
     * Builds a Log; details is the free text of the record.
     */
    public static class Builder {
        public String tag;
        public double value;
        public String details;
        public Map<String, Object> optional;
        public String reportChannel;
        public boolean generalChannelStatus;
        public boolean lv4LocalStatus;
        public boolean newLogStatus;
        /**
         * Stays zero until set, which the Log reads as "use the current time".
         */
        public long ts;
        public String token;
        public String raw;

        public Builder(String details) {
            this.details = details;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder value(double value) {
            this.value = value;
            return this;
        }

        public Builder details(String details) {
            this.details = details;
            return this;
        }

        public Builder optional(Map<String, Object> optional) {
            this.optional = optional;
            return this;
        }

        public Builder reportChannel(String reportChannel) {
            this.reportChannel = reportChannel;
            return this;
        }

        public Builder generalChannelStatus(boolean status) {
            this.generalChannelStatus = status;
            return this;
        }

        public Builder lv4LocalStatus(boolean status) {
            this.lv4LocalStatus = status;
            return this;
        }

        public Builder newLogStatus(boolean status) {
            this.newLogStatus = status;
            return this;
        }

        public Builder ts(long ts) {
            this.ts = ts;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder raw(String raw) {
            this.raw = raw;
            return this;
        }

        /**
         * Each call makes a new Log from the builder's current fields, so the builder can be
         * changed and built again.
         */
        public Log build() {
            return new Log(this);
        }
    }
}
