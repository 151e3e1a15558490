/*
 * Collects TCP, HTTP and throughput samples into sliding windows and, once enough TCP samples have
 * arrived, re-rates the network and hands a LongLinkResult to the registered callback. Each add
 * method drops out-of-range values, appends the sample to one or more windows with a capacity of
 * 16, bumps a per-kind counter and calls evaluateIfNeeded, so evaluation runs on the caller's
 * thread inside an add. evaluate averages the windows, rates the TCP values against configured
 * thresholds and clears the counters. reset empties every window and records a reset time that
 * forces the next evaluation. The listener must be set before the first evaluation runs.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.RttSample;
import com.dianping.nvnetwork.shark.monitor.RttSampleWindow;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;

public class LongLinkQuality {
    public static final String TAG = "NetDataProcess";
    public static final int QUEUE_CAPACITY = 16;

    public static final int DEFAULT_INTERVAL_MS = 10 * 1000; // 计算间隔
    /**
     * Counts of samples added since the last evaluation; only tcpCount feeds shouldEvaluate.
     */
    public int tcpCount = 0;
    public int httpCount = 0;
    public int throughputCount = 0;
    /**
     * A lastResetTime later than lastEvaluateTime makes shouldEvaluate return true.
     */
    public long lastEvaluateTime = 0;
    public long lastResetTime = 0;

    public RttSampleWindow httpRtts;
    public RttSampleWindow tcpRtts;
    public RttSampleWindow pingRtts;
    public RttSampleWindow otherRtts;
    public RttSampleWindow throughputs;
    public NetDataCallback listener;

    public LongLinkQuality(){
        httpRtts = new RttSampleWindow();
        tcpRtts = new RttSampleWindow();
        pingRtts = new RttSampleWindow();
        otherRtts = new RttSampleWindow();
        throughputs = new RttSampleWindow();
    }

    public static final class SingletonHolder{
        public static final LongLinkQuality instance = new LongLinkQuality();
    }

    public static LongLinkQuality getInstance() {
        return SingletonHolder.instance;
    }

    public void setListener(@NonNull NetDataCallback callback){
        listener = callback;
    }

    public void reset() {
        tcpRtts.clear();
        pingRtts.clear();
        otherRtts.clear();
        httpRtts.clear();
        throughputs.clear();
        lastResetTime = NetworkUtil.getElapsedMillis();
        tcpCount = 0;
        httpCount = 0;
        throughputCount = 0;
    }

    public void addThroughput(double xBps) {
        if(xBps <= 0){
            return;
        }
        throughputs.addSample(new RttSample(xBps), QUEUE_CAPACITY);
        throughputCount++;
        evaluateIfNeeded();
    }

    public void addHttpRtt(double rtt) {
        // Samples at or below zero or above 180000 are dropped without counting or evaluating.
        if(rtt <= 0 || rtt > 180000){
            return;
        }
        httpRtts.addSample(new RttSample(rtt),QUEUE_CAPACITY);
        httpCount++;
        evaluateIfNeeded();
    }

    public void addTcpRtt(String host, double rtt) {
        if(rtt <= 0 || rtt > 180000){
            return;
        }
        RttSample sample = new RttSample(host, rtt);
        tcpRtts.addSample(sample, QUEUE_CAPACITY);
        // Every accepted sample lands in tcpRtts; a host hash of 1 also adds it to pingRtts and a
        // hash of 4 to otherRtts, while other hashes go nowhere else.
        if(sample.getHostHash() == 1){
            pingRtts.addSample(sample, QUEUE_CAPACITY);
        }else if(sample.getHostHash() == 4){
            otherRtts.addSample(sample, QUEUE_CAPACITY);
        }
        tcpCount++;
        evaluateIfNeeded();
    }

    public final NetStatus rateTcpRtt(@NonNull LongLinkResult result) {
        //if less than this value we should treat it as "unknown"
        if (result.tcpRtt < 1.0) {
            return NetStatus.UNKNOWN;
        } else if (result.tcpRtt < NetMonitorConfig.getInstance().getThresholdSecond()) {
            return NetStatus.GOOD;
        } else if (result.tcpRtt < NetMonitorConfig.getInstance().getThresholdFirst()) {
            return NetStatus.MODERATE;
        } else {
            return NetStatus.BAD;
        }
    }

    public final NetStatus rateTcp2Rtt(@NonNull LongLinkResult result) {
        //if less than this value we should treat it as "unknown"
        if (result.tcpRtt2 < 1.0) {
            return NetStatus.UNKNOWN;
        } else if (result.tcpRtt2 < NetMonitorConfig.getInstance().getThresholdV2Second()) {
            return NetStatus.GOOD;
        } else if (result.tcpRtt2 < NetMonitorConfig.getInstance().getThresholdV2First()) {
            return NetStatus.MODERATE;
        } else {
            return NetStatus.BAD;
        }
    }

    public final void evaluateIfNeeded() {
        if (shouldEvaluate()) {
            evaluate();
        }
    }

    public final void evaluate() {
        LongLinkResult result = new LongLinkResult(2);
        long now = result.getTimestamp();
        int networkId = result.getType();
        NetStatus status = NetStatus.UNKNOWN;
        NetStatus statusV2 = NetStatus.UNKNOWN;
        if (NetworkUtil.isNetworkAvailable()) {
            //求平均数，用来做数据平滑
            result.tcpRtt = tcpRtts.getDecayedAverage(now, networkId);
            // tcpRtt2 is filled only with V2 on: a positive percentile takes that percentile of
            // tcpRtts, otherwise it copies the decayed average.
            if (NetMonitorConfig.getInstance().isEnableV2()) {
                if (NetMonitorConfig.getInstance().getPercentile() > 0) {
                    result.tcpRtt2 = tcpRtts.getPercentileRtt(NetMonitorConfig.getInstance().getPercentile(), networkId);
                } else {
                    result.tcpRtt2 = result.tcpRtt;
                }
            }
            // QUEUE_CAPACITY >> 2 is 4, so the ping and other RTTs stay 0 until their windows hold
            // at least four samples.
            if (pingRtts.getSampleCount() >= QUEUE_CAPACITY >> 2) {
                result.pingRtt = pingRtts.getDecayedAverage(now, networkId);
            }
            if (otherRtts.getSampleCount() >= QUEUE_CAPACITY >> 2) {
                result.otherRtt = otherRtts.getDecayedAverage(now, networkId);
            }
            result.httpRtt = httpRtts.getDecayedAverage(now, networkId);
            result.throughput = throughputs.getDecayedAverage(now, networkId);
            //这里就该用tcpRTT评价当前的网络状况
            status = rateTcpRtt(result);
            statusV2 = rateTcp2Rtt(result);
        } else {
            // Without a network only the V1 status becomes OFFLINE; netStatusV2 stays UNKNOWN and
            // the RTT fields keep their defaults.
            status = NetStatus.OFFLINE;
        }

        result.netStatus = status;
        result.netStatusV2 = statusV2;
        listener.onStatusData(result);
        //reset
        lastEvaluateTime = now;
        tcpCount = 0;
        httpCount = 0;
        throughputCount = 0;
    }

    public final boolean shouldEvaluate() {
        // No evaluation happens until tcpRtts holds at least four samples, which after a reset
        // means four fresh TCP samples.
        if (tcpRtts.getSampleCount() < QUEUE_CAPACITY >> 2) {
            return false;
        }
        int interval = NetMonitorConfig.getInstance().getRecomputeInterval();
        if (interval <= 0) {
            interval = DEFAULT_INTERVAL_MS;
        }
        int countMin = 0;
        if (NetMonitorConfig.getInstance().isEnableV2()) {
            countMin = NetMonitorConfig.getInstance().getRecomputeCountMin();
        }
        // Without a configured minimum, half the current TCP window size is used; with 16 samples,
        // the ninth TCP sample since the last evaluation triggers one.
        if (countMin <= 0) {
            countMin = tcpRtts.getSampleCount() >> 1;
        }
        long now = NetworkUtil.getElapsedMillis();
        // Any one trigger suffices: the interval (10 s by default) has passed, a reset happened
        // after the last evaluation, or more new TCP samples than countMin have arrived.
        return now - lastEvaluateTime > interval || lastResetTime - lastEvaluateTime > 0 || tcpCount > countMin;
    }
}
