/*
 * Turns per-frame detection boxes into a suggested zoom factor, limited in time. evaluate needs
 * setPreviewSize with non-zero sizes and ignores frames during a warm-up after the first one. It
 * then returns the tightest zoom over all boxes, but only once a stability window has passed and
 * the mean confidence clears a threshold. reset restarts both the warm-up and the window;
 * resetStableTime restarts only the window.
 */
package com.meituan.android.edfu.mbar.camera.decode;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FrameQualityChecker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * After zoom a box may fill at most 30% of the preview, a 10% margin of the preview is kept,
     * and the mean confidence must exceed 0.4.
     */
    public static float MAX_SIZE_RATIO = 0.3f;
    public static float MARGIN_RATIO = 0.1f;
    public static float MIN_CONFIDENCE = 0.4f;
    public static final int INTERVAL_MS = 500;
    public long firstFrameTime;
    public long stableDurationMs;
    public long stableSince;
    public long warmupMs;
    public int previewHeight;
    public int previewWidth;

    public FrameQualityChecker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 778195)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 778195);
            return;
        }
        // Warm-up lasts 1000 ms and each stability window 500 ms. The preview size stays 0 until
        // setPreviewSize is called, and until then no suggestion is made.
        this.stableSince = 0L;
        this.warmupMs = 1000;
        this.stableDurationMs = 500;
        this.previewWidth = 0;
        this.previewHeight = 0;
    }

    // results[0] holds the box count, followed by six values per box;
    // returns the suggested zoom factor, or -1 when none applies
    public float evaluate(float[] results) {
        Object[] objArr = {results};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6738764)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6738764)).floatValue();
        }
        // The first call only records the start time, so it always returns -1.
        if (this.firstFrameTime == 0) {
            this.firstFrameTime = System.currentTimeMillis();
            return -1.0f;
        } else if (System.currentTimeMillis() - this.firstFrameTime < this.warmupMs) {
            return -1.0f;
        } else {
            // Frames with no preview size or no boxes return before the stability window starts.
            if (this.previewWidth == 0 || this.previewHeight == 0 || ((int) results[0]) == 0) {
                return -1.0f;
            }
            float maxZoom = 999.0f;
            float avgConfidence = 0.0f;
            long now = System.currentTimeMillis();
            if (this.stableSince == 0) {
                this.stableSince = System.currentTimeMillis();
            }
            long interval = now - this.stableSince;
            // For each box the bound is the smallest of two margin-aware fits and the size cap.
            // For example, preview 1000x800 with box (400,300)-(600,500) is centred, so offsets
            // are 0 and half sizes are 100. That gives 450/100=4.5, 360/100=3.6 and
            // 0.3/max(0.2,0.25)=1.2, so the result is 1.2.
            for (int i = 0; i < ((int) results[0]); i++) {
                float x0 = results[(i * 6) + 1];
                float y0 = results[(i * 6) + 2];
                float x1 = results[(i * 6) + 3];
                float y1 = results[(i * 6) + 4];
                // Offsets use integer halves of the preview size, so an odd width loses 0.5.
                float offsetX = Math.abs(((x0 + x1) / 2.0f) - (this.previewWidth / 2));
                float offsetY = Math.abs(((y0 + y1) / 2.0f) - (this.previewHeight / 2));
                float width = Math.abs((x1 - x0) / 2.0f);
                float height = Math.abs((y1 - y0) / 2.0f);
                float widthRatio = (width * 2.0f) / this.previewWidth;
                float heightRatio = (2.0f * height) / this.previewHeight;
                float ratio = Math.max(widthRatio, heightRatio);
                maxZoom = Math.min(maxZoom, Math.min(Math.min(((this.previewWidth * (1.0f - MARGIN_RATIO)) / 2.0f) / (width + offsetX), ((this.previewHeight * (1.0f - MARGIN_RATIO)) / 2.0f) / (height + offsetY)), MAX_SIZE_RATIO / ratio));
                // Keeps a running mean of each box's fifth value, its confidence, over the boxes
                // seen so far.
                avgConfidence = ((avgConfidence * i) + results[(i * 6) + 5]) / (i + 1);
            }
            // On success the window restarts, so the next suggestion waits another
            // stableDurationMs. Otherwise the window keeps running and -1 is returned.
            if (interval >= this.stableDurationMs && avgConfidence > MIN_CONFIDENCE) {
                this.stableSince = System.currentTimeMillis();
                return maxZoom;
            }
            return -1.0f;
        }
    }

    public void reset() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4099901)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4099901);
            return;
        }
        this.firstFrameTime = 0;
        this.stableSince = 0;
    }

    public void setPreviewSize(int width, int height) {
        this.previewWidth = width;
        this.previewHeight = height;
    }

    public void resetStableTime() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15101004)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15101004);
        } else {
            this.stableSince = 0;
        }
    }
}
