/*
 * Keeps a sliding window of the most recent integer samples, each with a timestamp, plus a running
 * sum so that average() returns the mean of at most maxCount newest values without rescanning.
 * addSample pushes each new value onto the front and drops the oldest from the back once the
 * window is full. latest reads the front. All three methods synchronize on the instance because
 * they share count, totalSum and samples.
 */
package com.dianping.nvtunnelkit.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class RecentAverage {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Number of samples currently in the window; after each addSample it is at most maxCount.
     */
    public int count;
    /**
     * Sum of the values currently held in samples, kept in step with count so the mean needs no
     * scan.
     */
    public int totalSum;
    public int maxCount;
    /**
     * Ordered newest first, oldest last, so eviction takes from the back.
     */
    public LinkedList<Sample> samples;

    public RecentAverage(int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(count)}, this, changeQuickRedirect, 15374819)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(count)}, this, changeQuickRedirect, 15374819);
            return;
        }
        totalSum = 0;
        this.count = 0;
        // The check reads the parameter, not the field that was just zeroed, and only 0 is
        // rejected.
        if (count == 0) throw new IllegalArgumentException("recent count must be > 0");
        this.maxCount = count;
        samples = new LinkedList<>();
    }

    synchronized public void addSample(int sample) {
        if (PatchProxy.isSupport(new Object[]{new Integer(sample)}, this, changeQuickRedirect, 10380980)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(sample)}, this, changeQuickRedirect, 10380980);
            return;
        }
        ++count;
        totalSum += sample;
        // With maxCount 2 and samples 4, 6, 10: the third call makes count 3 and totalSum 20, so 4
        // is removed from the back, leaving count 2, totalSum 16 and an average of 8.
        if (count > maxCount) {
            --count;
            Sample s = samples.removeLast();
            totalSum -= s.value;
        }
        samples.addFirst(new Sample(sample, System.currentTimeMillis()));
    }

    synchronized public Sample latest() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3916820)) {
            return (Sample) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3916820);
        }
        // With no samples this returns null instead of throwing.
        if (samples.isEmpty()) return null;
        return samples.get(0);
    }

    /**
     * Integer division truncates; 7 / 2 gives 3. The result is 0 when there are no samples. This
     * method is synchronized, like addSample.
     */
    synchronized public int average() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12874977)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12874977)).intValue();
        }
        return count != 0 ? totalSum / count : 0;
    }

    public static class Sample {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Wall-clock milliseconds taken when addSample stored the value.
         */
        public long time;
        public int value;

        public Sample(int value, long time) {
            if (PatchProxy.isSupport(new Object[]{new Integer(value), new Long(time)}, this, changeQuickRedirect, 14372752)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(value), new Long(time)}, this, changeQuickRedirect, 14372752);
            } else {
                this.value = value;
                this.time = time;
            }
        }
    }
}
