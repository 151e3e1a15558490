/*
 * Tracks a flow window as capacity, units used, a threshold and a timeout, starting from
 * PikeConfig2 defaults; getAvailable reports capacity minus used.
 */
package com.dianping.sdk.pike.message;

import com.dianping.sdk.pike.PikeConfig2;

public class FlowWindow {
    public int capacity;
    public int used;
    public int threshold;
    public long timeout;

    public FlowWindow() {
        this.capacity = PikeConfig2.FLOW_WINDOW_CAPACITY;
        this.used = PikeConfig2.FLOW_WINDOW_USED;
        this.threshold = PikeConfig2.FLOW_WINDOW_THRESHOLD;
        this.timeout = PikeConfig2.FLOW_WINDOW_TIMEOUT;
    }

    public int getAvailable() {
        return capacity - used;
    }

    public int getThreshold() {
        return threshold;
    }

    public long getTimeout() {
        return timeout;
    }

    public int getUsed() {
        return used;
    }

    public void setThreshold(int threshold) {
        // Negative thresholds are ignored; zero is accepted.
        if (threshold >= 0) {
            this.threshold = threshold;
        }
    }

    public void setTimeout(long timeout) {
        if (timeout > 0) {
            this.timeout = timeout;
        }
    }

    public void setUsed(int used) {
        // Zero and negative values are ignored, so used cannot be reset to 0 here, and larger
        // values are capped: with capacity 10, setUsed(15) stores 10 and getAvailable then returns
        // 0.
        if (used > 0) {
            this.used = used > capacity ? capacity : used;
        }
    }
}
