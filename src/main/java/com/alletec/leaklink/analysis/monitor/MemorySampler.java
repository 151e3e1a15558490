/*
 * A thread that reads used Java heap about once per second and reports to a MonitorListener. Every
 * tenth sample is passed to onSample while the state is idle. The first sample at or above the
 * manager's threshold calls onLeakSuspected and moves the state to triggered. No code in this
 * class sets the state back to idle. disable() pauses only the threshold check, and stopSampling()
 * ends the loop after the current pass.
 */
package com.alletec.leaklink.analysis.monitor;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Memory sampling thread.
 * Reads the used heap once per interval and reports to the listener
 * when it reaches the manager's memory threshold.
 */
public class MemorySampler extends Thread {

    public static final int STATE_IDLE = 0;
    public static final int STATE_TRIGGERED = 1;

    public static final int SAMPLE_INTERVAL_MS = 1000;

    public int state = STATE_IDLE;
    public int sampleCount = 0;
    public volatile boolean enabled = true;
    public volatile boolean running = true;
    public MonitorListener listener;
    public List<Float> samples = new ArrayList<>(100);
    public float previousMemory;
    public float sampleMemory;

    public MemorySampler(Context context, MonitorListener listener) {
        this.listener = listener;
    }

    public void sample() {
        float heapMb = readUsedMemoryMb();

        sampleCount += 1;
        // Only idle samples are reported, so updates stop once a leak has been suspected.
        if (sampleCount % 10 == 0 && state == STATE_IDLE) {
            listener.onSample(heapMb);
        }

        // The count is reset when it reaches Integer.MAX_VALUE, before the next increment would
        // overflow to a negative value.
        if (sampleCount >= Integer.MAX_VALUE) {
            sampleCount = 0;
        }

        // A disabled sampler still counts and reports samples but never checks the threshold.
        if (!enabled) return;

        switch (state) {
            case STATE_IDLE: {
                if (isAboveThreshold(heapMb)) {
                    listener.onLeakSuspected(heapMb);
                    state = STATE_TRIGGERED;
                }
                break;
            }
            case STATE_TRIGGERED: {
            break;
            }
        }
    }

    public final boolean isAboveThreshold(float mem) {
        float threshold = MemoryMonitorManager.getInstance().getMemoryThreshold();
        // Returns true when mem equals the threshold, and for any non-negative sample before the
        // manager's init has set a threshold.
        return !(mem < threshold);
    }

    @Override
    public void run() {
        while (running) {
            long sampleStartTime = System.currentTimeMillis();
            sample();
            long sampleEndTime = System.currentTimeMillis();
            long elapsedMs = sampleEndTime - sampleStartTime;
            // Sleeps only for what is left of the 1000 ms interval. A sample taking 1200 ms is
            // followed at once by the next, and an interrupt is printed and does not stop the
            // loop.
            if (SAMPLE_INTERVAL_MS > elapsedMs) {
                try {
                    Thread.sleep(SAMPLE_INTERVAL_MS - elapsedMs);
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static float readUsedMemoryMb() {
        long bytesUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
        // Counts Java heap in use (total minus free). For example, 52428800 bytes gives 50.0 MB.
        return (float) (bytesUsed / 1024.0 / 1024.0);
    }

    public final boolean isLocalPeak(float left, float mid, float right) {
        return left > mid && mid <= right;
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    public void stopSampling() {
        running = false;
    }
}
