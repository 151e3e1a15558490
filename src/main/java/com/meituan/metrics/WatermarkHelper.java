/*
 * Helper whose listener setter does nothing and whose watermark lookup always returns null.
 */
package com.meituan.metrics;

public final class WatermarkHelper {

    public static void setListener(ResourceWatermark watermark, ResourceWatermark.WatermarkListener watermarkListener) {
        // No-op.
    }

    public static ResourceWatermark.WatermarkResult getWatermark(ResourceWatermark watermark) {
        // No-op.
        return null;
    }
}
