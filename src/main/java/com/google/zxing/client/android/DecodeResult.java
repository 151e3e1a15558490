/*
 * Holds one decoded text together with its source and creation time. Callers may fill in detection
 * time, corner points, frame statistics and strategy details after construction, through the
 * setters or the public fields. parseStats builds a FrameStats from a raw int array, and
 * StrategyInfo flattens its settings into a string map. toString gives only the text, so printing
 * a result shows nothing else.
 */
package com.google.zxing.client.android;

import java.util.HashMap;
import java.util.Map;

public final class DecodeResult {
    public final String text;
    public final ScanSource source;
    public final long createdAt;
    /**
     * Stays 0 until setDetectedAt or a direct write sets it.
     */
    public long detectedAt;
    public FrameStats stats;

    public DecodeResult(String text, ScanSource source, long createdAt) {
        this.text = text;
        this.source = source;
        this.createdAt = createdAt;
    }

    public DecodeResult(String text, ScanSource source, long createdAt, FrameStats stats) {
        this(text, source, createdAt);
        this.stats = stats;
    }

    /**
     * FrameStats extends ResultCorners, so passing a FrameStats stores that same object as both
     * corners and stats; any other corners leave stats null.
     */
    public DecodeResult(String text, ScanSource source, long createdAt, ResultCorners corners) {
        this(text, source, createdAt);
        this.corners = corners;
        if (corners instanceof FrameStats) {
            this.stats = (FrameStats) corners;
        }
    }

    /** The four corners of the code in the frame, when the reader gave them; else null. */
    public ResultCorners corners;

    /**
     * The corners of a code in its frame, as (x, y) pairs in the order the reader gave them.
     */
    public static class ResultCorners {
        public int x1;
        public int y1;
        public int x2;
        public int y2;
        public int x3;
        public int y3;
        public int x4;
        public int y4;
    }

    /**
     * createdAt becomes the current wall-clock time in milliseconds.
     */
    public DecodeResult(String text, ScanSource source) {
        this(text, source, System.currentTimeMillis());
    }

    public ScanSource getSource() {
        return source;
    }

    public long getDetectedAt() {
        return detectedAt;
    }

    public FrameStats getStats() {
        return stats;
    }

    public StrategyInfo getStrategy() {
        return strategy;
    }

    public void setDetectedAt(long detectedAt) {
        this.detectedAt = detectedAt;
    }

    public StrategyInfo strategy;

    public String getText() {
        return text;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    @Override
    public String toString() {
        return text;
    }

    public void setStrategyInfo(StrategyInfo strategy) {
        this.strategy = strategy;
    }

    /**
     * Copies the first eight entries in order into firstValue through eighthValue. A null array or
     * one shorter than eight returns null, so a length-7 array gives null; entries past the eighth
     * are ignored.
     */
    public static FrameStats parseStats(int[] stats) {
        FrameStats s = null;
        if (stats != null && stats.length >= 8) {
            s = new FrameStats();
            s.firstValue = stats[0];
            s.secondValue = stats[1];
            s.thirdValue = stats[2];
            s.fourthValue = stats[3];
            s.fifthValue = stats[4];
            s.sixthValue = stats[5];
            s.seventhValue = stats[6];
            s.eighthValue = stats[7];
        }
        return s;
    }

    /**
     * The corner fields x1 to y4 inherited here are separate from firstValue to eighthValue, and
     * parseStats fills only the latter.
     */
    public static final class FrameStats extends ResultCorners {
        public int firstValue;
        public int secondValue;
        public int thirdValue;
        public int fourthValue;
        public int fifthValue;
        public int sixthValue;
        public int seventhValue;
        public int eighthValue;
    }

    public static final class StrategyInfo {
        public String algorithm;
        public String binary;
        public boolean filterApplied;
        public boolean detected;

        /**
         * Always returns four keys: null strings become "" through nullToEmpty, and the booleans
         * become "true" or "false".
         */
        public Map<String, String> toMap() {
            Map<String, String> ret = new HashMap<>();
            ret.put("strategy_algorithm", nullToEmpty(algorithm));
            ret.put("strategy_binary", nullToEmpty(binary));
            ret.put("strategy_filter", Boolean.toString(filterApplied));
            ret.put("strategy_detected", Boolean.toString(detected));
            return ret;
        }

        public static String nullToEmpty(String value) {
            return value == null ? "" : value;
        }

        @Override
        public String toString() {
            return toMap().toString();
        }
    }
}
