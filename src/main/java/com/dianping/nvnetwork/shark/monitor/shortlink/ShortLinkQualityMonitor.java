/*
 * Collects RTT samples per request into sliding windows and periodically turns their averages into
 * a NetStatus for a listener. addTimingSample filters each sample, adds it to the general window
 * and possibly a host-class window, then calls evaluateIfNeeded. shouldEvaluate checks sample
 * count, elapsed time, a recent reset and the requests since the last run. evaluate builds a type
 * 2 QualityResult with two verdicts: one from the decayed average, and, when V2 is enabled, one
 * from a percentile or the copied TTFB. getInstance returns one shared instance, and setListener
 * must be called before any sample can trigger evaluate.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.RttSampleWindow;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShortLinkQualityMonitor {
    public static final String TAG = "NetDataProcess";
    /**
     * Re-evaluation interval in ms used when the configured interval is not positive.
     */
    public static final int DEFAULT_TIMEOUT = 10 * 1000;
    /**
     * Sample capacity of the general window; the two host-class windows get half, 16.
     */
    public static final int DEFAULT_CAPACITY = 32;

    public NetDataCallback listener;
    public RttSampleWindow generalStats;
    public RttSampleWindow typeTwoStats;
    public RttSampleWindow typeThreeStats;
    /**
     * Timestamp of the last evaluate; shouldEvaluate compares it with lastResetTime to force a run
     * after a reset.
     */
    public long lastEvaluateTime;
    /**
     * Samples added since the last evaluate or reset.
     */
    public int requestCount;

    public long lastResetTime;
    public static ChangeQuickRedirect changeQuickRedirect;


    public static final class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Built when InstanceHolder is first loaded, which the JVM does lazily and thread-safely
         * on the first getInstance.
         */
        public static final ShortLinkQualityMonitor INSTANCE = new ShortLinkQualityMonitor();
    }

    public static ShortLinkQualityMonitor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ShortLinkQualityMonitor() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 2316426)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 2316426);
            return;
        }
        generalStats = new RttSampleWindow();
        typeTwoStats = new RttSampleWindow();
        typeThreeStats = new RttSampleWindow();
    }

    public void setListener(@NonNull NetDataCallback listener) {
        this.listener = listener;
    }

    public final void evaluate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15322581)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15322581);
            return;
        }
        final QualityResult result = new QualityResult(2);
        final long timestamp = result.getTimestamp();
        final int networkId = result.getType();

        NetStatus statusV1 = NetStatus.UNKNOWN;
        NetStatus statusV2 = NetStatus.UNKNOWN;

        // Without a network the TTFB fields stay 0, V1 is OFFLINE and V2 stays UNKNOWN.
        if (NetworkUtil.isNetworkAvailable()) {
            result.ttfb = generalStats.getDecayedAverage(timestamp, networkId);
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                // A positive percentile selects the percentile RTT; otherwise ttfb2 copies ttfb.
                // With V2 disabled, ttfb2 stays 0 and evaluateTtfb2 returns UNKNOWN.
                if (NetMonitorConfig.getInstance().getPercentile() > 0) {
                    result.ttfb2 = generalStats.getPercentileRtt(NetMonitorConfig.getInstance().getPercentile(), networkId);
                } else {
                    result.ttfb2 = result.ttfb;
                }
            }
            // Host-class averages need at least 8 samples in their own window; below that they
            // stay 0.
            if (typeTwoStats.getSampleCount() >= 8) {
                result.ttfbTypeTwo = typeTwoStats.getDecayedAverage(timestamp, networkId);
            }
            if (typeThreeStats.getSampleCount() >= 8) {
                result.ttfbTypeThree = typeThreeStats.getDecayedAverage(timestamp, networkId);
            }
            statusV1 = evaluateTtfb(result);
            statusV2 = evaluateTtfb2(result);
        } else {
            statusV1 = NetStatus.OFFLINE;
        }

        // debug message, built but not logged
        new StringBuilder().append("触发短连质量评估, networkId = ").append(result.getType()).append(", TTFB = ")
                .append(result.getTtfb()).append(", TTFB2 = ").append(result.ttfb2).append(", status = ").append(statusV1);

        result.netStatus = statusV1;
        result.netStatusV2 = statusV2;
        // A listener never set through setListener makes this throw NullPointerException.
        listener.onStatusData(result);
        lastEvaluateTime = timestamp;
        // Zeroing requestCount restarts the count toward the threshold in shouldEvaluate.
        requestCount = 0;
    }

    public final NetStatus evaluateTtfb(@NonNull QualityResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 9452662)) {
            return (NetStatus) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 9452662);
        }
        // Values below 1 ms mean there is no usable average. Second is checked before First, so
        // Second must be the lower threshold: with Second 300 and First 800, ttfb 500 is MODERATE
        // and 900 is BAD.
        if (result.ttfb < 1) {
            return NetStatus.UNKNOWN;
        }
        if (result.ttfb < NetMonitorConfig.getInstance().getTtfbThresholdSecond()) {
            return NetStatus.GOOD;
        }
        if (result.ttfb < NetMonitorConfig.getInstance().getTtfbThresholdFirst()) {
            return NetStatus.MODERATE;
        }
        return NetStatus.BAD;
    }

    public final NetStatus evaluateTtfb2(@NonNull QualityResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, 5823550)) {
            return (NetStatus) PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, 5823550);
        }
        // Same banding as evaluateTtfb, but with the V2 thresholds applied to ttfb2.
        if (result.ttfb2 < 1) {
            return NetStatus.UNKNOWN;
        }
        if (result.ttfb2 < NetMonitorConfig.getInstance().getTtfbThresholdV2Second()) {
            return NetStatus.GOOD;
        }
        if (result.ttfb2 < NetMonitorConfig.getInstance().getTtfbThresholdV2First()) {
            return NetStatus.MODERATE;
        }
        return NetStatus.BAD;
    }

    public final void evaluateIfNeeded() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 11663016)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 11663016);
            return;
        }
        if (shouldEvaluate()) {
            evaluate();
        }
    }

    public final boolean shouldEvaluate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7770190)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7770190);
        }
        boolean ret = false;
        // With fewer than 8 general samples there is no evaluation, even after a reset or a long
        // gap.
        if (generalStats.getSampleCount() < 8) {
            return false;
        }
        int interval = NetMonitorConfig.getInstance().getRecomputeInterval();
        if (interval <= 0) {
            interval = DEFAULT_TIMEOUT;
        }
        int countThreshold = 0;
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            countThreshold = NetMonitorConfig.getInstance().getRecomputeTtfbCountMin();
        }

        if (countThreshold <= 0) {
            // Example: with V2 off and 20 samples the threshold is 10, so the 11th sample since
            // the last evaluation triggers one.
            countThreshold = generalStats.getSampleCount() >> 1;
        }
        long currTime = NetworkUtil.getElapsedMillis();
        // Any one condition is enough: the interval has passed, a reset came after the last
        // evaluation, or enough new requests arrived.
        if ((currTime - lastEvaluateTime > interval) || (lastResetTime - lastEvaluateTime > 0) ||
                (requestCount > countThreshold)) {
            ret = true;
        }
        return ret;
    }

    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4394915)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4394915);
            return;
        }
        generalStats.clear();
        typeTwoStats.clear();
        typeThreeStats.clear();
        // Setting lastResetTime later than lastEvaluateTime forces an evaluation as soon as 8 new
        // samples have arrived.
        lastResetTime = NetworkUtil.getElapsedMillis();
        requestCount = 0;
    }

    public void addTimingSample(String host, double rtt) {
        if (PatchProxy.isSupport(new Object[]{host, new Double(rtt)}, this, changeQuickRedirect, 9840358)) {
            PatchProxy.accessDispatch(new Object[]{host, new Double(rtt)}, this, changeQuickRedirect, 9840358);
            return;
        }
        // Drops values of zero or less and any above 120000 ms, so they reach no window.
        if (rtt <= 0 || rtt > 10 * 1000 * 12) {
            return;
        }
        RttSample sample = new RttSample(host, rtt);
        generalStats.addSample(sample, DEFAULT_CAPACITY);
        // Every accepted sample goes to the general window; only host hashes 2 and 3 also feed the
        // smaller host-class windows.
        if (sample.getHostHash() == 2) {
            typeTwoStats.addSample(sample, DEFAULT_CAPACITY >> 1);
        } else if (sample.getHostHash() == 3) {
            typeThreeStats.addSample(sample, DEFAULT_CAPACITY >> 1);
        }
        // Counted before the check, so this sample counts toward the requestCount threshold.
        requestCount++;
        evaluateIfNeeded();
    }
}
