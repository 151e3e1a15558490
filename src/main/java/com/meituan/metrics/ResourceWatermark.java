package com.meituan.metrics;

import java.util.concurrent.Future;

import org.json.JSONObject;

/**
 * The app's resource watermark: how much Java and native memory it uses and, when asked, its CPU
 * usage, with a load level computed from them. Loaded as the service "resource_watermark".
 */
public interface ResourceWatermark {

    /**
     * MEMORY reads the memory only; FULL adds the CPU usage.
     */
    enum Mode {
        MEMORY,
        FULL
    }

    JSONObject watermark();

    JSONObject watermark(Future<Double> cpuUsage);

    JSONObject watermark(Mode mode, Future<Double> cpuUsage);

    Future<Double> getCpuUsageFuture();

    WatermarkResult getLoadInfo();

    void registerLoadLevelChangeListener(WatermarkListener listener);

    /**
     * A load reading: the level (LEVEL_LOW, LEVEL_MIDDLE, LEVEL_HIGH) and the share of the Java
     * heap in use that gave it.
     */
    class WatermarkResult {
        public static final int LEVEL_LOW = 0;
        public static final int LEVEL_MIDDLE = 1;
        public static final int LEVEL_HIGH = 2;

        public int level;
        public double javaMemRatio;
    }

    /**
     * Told when a load reading gives another level than the one before.
     */
    interface WatermarkListener {
        void onLoadLevelChanged(WatermarkResult result);
    }
}
