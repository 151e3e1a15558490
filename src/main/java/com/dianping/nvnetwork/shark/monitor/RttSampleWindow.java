/*
 * Keeps recent RTT samples per connection score and derives a weighted percentile or a decayed
 * mean from them. addSample pushes each sample onto the head of its score's list, so each list
 * runs from newest to oldest, and it evicts from the tail once the given capacity is reached. Both
 * readers look back MAX_AGE_SECONDS and halve a sample's weight for each whole second of age.
 * SparseArray and LinkedList have no locking, so callers that share a window must serialize
 * access.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.util.SparseArray;

import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class RttSampleWindow {
    /**
     * Age window in seconds: the percentile skips samples more than 5000 ms old, while the decayed
     * mean keeps ages that floor to 5, i.e. up to 5999 ms.
     */
    public static final int MAX_AGE_SECONDS = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    public int sampleCount;

    public SparseArray<LinkedList<RttSample>> samplesByNetwork;

    public RttSampleWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3612894)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3612894);
            return;
        }
        samplesByNetwork = new SparseArray<>(8);
    }

    public class WeightedSample {
        public static ChangeQuickRedirect changeQuickRedirect;
        public double weight;
        /**
         * 参与权重计算的样本值
         */
        public double value;

        public WeightedSample(double weight, double value) {
            if (PatchProxy.isSupport(new Object[]{RttSampleWindow.this, new Double(weight), new Double(value)}, this, changeQuickRedirect, 15311400)) {
                PatchProxy.accessDispatch(new Object[]{RttSampleWindow.this, new Double(weight), new Double(value)}, this, changeQuickRedirect, 15311400);
                return;
            }
            this.weight = weight;
            this.value = value;
        }
    }

    /**
     * Clears toList, then adds one weighted entry for each sample no older than minTimestamp, with
     * weight 0.5 to the power of its whole seconds of age. It returns the sum of the weights and
     * leaves toList sorted by value, ascending. E.g. ages of 300, 1500 and 2900 ms give 0, 1 and 2
     * seconds, weights 1, 0.5 and 0.25, total 1.75.
     */
    public final double collectWeightedSamples(long minTimestamp, List<WeightedSample> toList, LinkedList<RttSample> fromList) {
        if (PatchProxy.isSupport(new Object[]{new Long(minTimestamp), toList, fromList}, this, changeQuickRedirect, 2060218)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Long(minTimestamp), toList, fromList}, this, changeQuickRedirect, 2060218);
        }
        double totalWeight = 0;
        toList.clear();

        long timestamp = NetworkUtil.getElapsedMillis();
        for (RttSample sample : fromList) {
            if (sample.getTimestamp() < minTimestamp) {
                continue;
            }

            double c = 1;
            int secondsAgo = (int) ((timestamp - sample.getTimestamp()) / 1000);
            double weight = c * Math.pow(0.5d, secondsAgo);
            // Integer division truncates toward zero, so a sample up to 999 ms in the future still
            // gets age 0, while one 1500 ms ahead gets -1 and weight 2, clamped to 1; the lower
            // floor keeps every weight positive.
            if (weight > 1) {
                weight = 1;
            } else if (weight < Double.MIN_NORMAL) {
                weight = Double.MIN_NORMAL;
            }
            new StringBuilder().append("weight: ").append(weight).append(", value: ").append(sample.getValue());
            toList.add(new WeightedSample(weight, sample.getValue()));
            totalWeight += weight;
        }

        Collections.sort(toList, new Comparator<WeightedSample>() {
            @Override
            public int compare(WeightedSample l, WeightedSample r) {
                return Double.compare(l.value, r.value);
            }
        });
        return totalWeight;
    }

    /**
     * Walks the value-sorted samples, adding up weights until the running total reaches
     * percentile/100 of the total weight. With values 80, 120 and 200 weighted 1, 0.5 and 0.25
     * (total 1.75), p=50 gives a threshold of 0.875, reached at 80; p=90 gives 1.575, reached only
     * at 200. Returns 0 for an unknown score, an empty list, a percentile outside 1..100, or no
     * sample inside the window.
     */
    public double getPercentileRtt(int percentile, int networkScore) {
        if (PatchProxy.isSupport(new Object[]{new Integer(percentile), new Integer(networkScore)}, this, changeQuickRedirect, 16457595)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Integer(percentile), new Integer(networkScore)}, this, changeQuickRedirect, 16457595);
        }
        LinkedList<RttSample> list = samplesByNetwork.get(networkScore);
        if (list == null || list.isEmpty() || percentile <= 0 || percentile > 100) {
            return 0;
        }
        long timestamp = NetworkUtil.getElapsedMillis();
        long minTimestamp = timestamp - MAX_AGE_SECONDS * 1000;

        List<WeightedSample> weightedSamples = new ArrayList<>();
        double totalWeight = collectWeightedSamples(minTimestamp, weightedSamples, list);

        if (weightedSamples.isEmpty()) {
            return 0;
        }

        double maxPercentile = (double) percentile / 100;
        double currentWeight = 0;
        double threshold = maxPercentile * totalWeight;
        double value = 0;
        for (WeightedSample weightedSample : weightedSamples) {
            new StringBuilder().append("getPercentileValue: ").append(weightedSample.value);
            value = weightedSample.value;
            currentWeight += weightedSample.weight;
            if (currentWeight >= threshold) {
                return value;
            }
        }

        // Reached only if floating-point rounding keeps the running sum below the threshold; the
        // largest value is returned.
        return weightedSamples.get(weightedSamples.size() - 1).value;
    }

    /**
     * timestamp must be on NetworkUtil's elapsed clock. The loop relies on newest-first order: it
     * stops at the first sample whose age floors above 5 s or that is at least a second newer than
     * timestamp, skipping every sample after it. E.g. 100 at age 0 and 200 at age 1 give (100 +
     * 100) / 1.5 ≈ 133.3.
     */
    public double getDecayedAverage(long timestamp, int networkScore) {
        if (PatchProxy.isSupport(new Object[]{new Long(timestamp), new Integer(networkScore)}, this, changeQuickRedirect, 7020777)) {
            return (Double) PatchProxy.accessDispatch(new Object[]{new Long(timestamp), new Integer(networkScore)}, this, changeQuickRedirect, 7020777);
        }
        LinkedList<RttSample> list = samplesByNetwork.get(networkScore);
        if (list == null || list.isEmpty()) {
            return 0;
        }
        double decayedSum = 0;
        double sum = 0;
        int sampleAge;
        for(RttSample rttSample: list) {
            sampleAge = (int) ((timestamp - rttSample.getTimestamp()) / 1000);
            if (sampleAge > MAX_AGE_SECONDS || sampleAge < 0) {
                break;
            }
            double decayedWeight = 1 / Math.pow(2, sampleAge);
            decayedSum += decayedWeight;
            sum += rttSample.getValue() * decayedWeight;
        }

        if (decayedSum != 0) {
            return sum / decayedSum;
        }
        return 0;
    }

    /**
     * capacity limits each score's list, not the total, and at most one sample is evicted per
     * call; with a capacity of 0 or less on an empty list, removeLast throws
     * NoSuchElementException. sampleCount moves with each eviction and insertion.
     */
    public void addSample(RttSample sample, int capacity) {
        if (PatchProxy.isSupport(new Object[]{sample, new Integer(capacity)}, this, changeQuickRedirect, 3507691)) {
            PatchProxy.accessDispatch(new Object[]{sample, new Integer(capacity)}, this, changeQuickRedirect, 3507691);
            return;
        }
        LinkedList<RttSample> list = samplesByNetwork.get(sample.getNetworkType());
        if (list == null) {
            list = new LinkedList<>();
            samplesByNetwork.put(sample.getNetworkType(), list);
        }
        if (list.size() >= capacity) {
            list.removeLast();
            --sampleCount;
        }
        list.addFirst(sample);
        ++sampleCount;
    }

    public void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3429549)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3429549);
            return;
        }
        samplesByNetwork.clear();
    }

    public int getSampleCount() {
        return sampleCount;
    }
}
