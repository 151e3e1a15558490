/*
 * Tracks recent long-link request results and turns them into a link verdict. evaluate() adds a
 * Sample to a bounded SampleWindow, recounts errors, timeouts and retries over the samples that
 * are still fresh, and checks the rules in order: offline, then bad, then unstable. Offline and
 * bad go to the listener as a LongLinkResult. Unstable only asks the PingManager to probe at once.
 * The counters are rebuilt from zero on every evaluate() call.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;

import java.util.LinkedList;

/**
 * 根据长连请求结果的统计判断链路状态
 */
public class RequestResultPolicy {
    public static final String TAG = "RequestResultPolicy";

    public SampleWindow window;
    public NetDataCallback listener;
    public PingManager evaluator;

    public RequestResultPolicy(@NonNull NetDataCallback listener, @NonNull PingManager evaluator) {
        int windowSizeOffline = NetMonitorConfig.getInstance().getLonglinkRequestResultFirst();
        int windowSizeBad = NetMonitorConfig.getInstance().getLonglinkRequestResultSecond();
        int windowValidTime = NetMonitorConfig.getInstance().getRequestResultValidTime();
        // Both sizes are clamped to at least 1, so the window always keeps the newest sample and
        // the offline and bad rules cannot be met by zero counts alone.
        window = new SampleWindow(
                Math.max(1, windowSizeOffline),
                Math.max(1, windowSizeBad),
                windowValidTime
        );

        this.listener = listener;
        this.evaluator = evaluator;
    }

    /**
     * Records one request result stamped with elapsed time and reports at most one status per
     * call; a success code can still leave an earlier OFFLINE or BAD verdict standing, since
     * nothing is sent for it.
     */
    public void evaluate(int errorCode) {
        NetStatus status = null;
        Sample sample = new Sample(errorCode, NetworkUtil.getElapsedMillis());
        window.addSample(sample);
        // The order sets precedence: a window that meets both the offline and the timeout rule
        // reports OFFLINE, and the unstable probe runs only when neither status applies.
        if (window.isOffline()) {
            status = NetStatus.OFFLINE;
        } else if (window.isBadRtt()) {
            status = NetStatus.BAD;
        } else if (window.isUnstable()) {
            evaluator.scheduleNext(0);
        }

        if (status != null) {
            listener.onStatusData(new LongLinkResult(4, status));
            new StringBuilder().append("触发长连质量评估, status = ").append(status);
        }

        // addSample() adds onto the counters instead of starting from zero, so they must be
        // cleared after each evaluation or the next sample would count old samples twice.
        window.resetCounters();
    }

    public void reset() {
        window.clear();
    }

    /**
     * A FIFO of recent samples that also works as a scratch area for per-call counters; those
     * counters are valid only between addSample() and resetCounters().
     */
    public static class SampleWindow extends LinkedList<Sample> {
        // 数量达到该值时移除最早的 Sample
        public int maxSize;
        /**
         * Used both as the minimum trailing run of retry codes that means offline and as the
         * minimum timeout count that means bad.
         */
        public int badThreshold;
        public int maxAgeMillis;

        public int errorCount, timeoutCount;
        public int consecutiveRetryCount;
        public int consecutiveErrors;

        public SampleWindow(int maxSize, int badThreshold, int maxAgeMillis) {
            this.maxSize = maxSize;
            this.badThreshold = badThreshold;
            this.maxAgeMillis = maxAgeMillis;
        }

        public void resetCounters() {
            errorCount = 0;
            timeoutCount = 0;
            consecutiveRetryCount = 0;
            consecutiveErrors = 0;
        }

        @Override
        public void clear() {
            super.clear();
            resetCounters();
        }

        public void addSample(Sample sample) {
            // Evicts from the head until there is room, so after the insert size() never exceeds
            // maxSize.
            while (size() >= maxSize) {
                pollFirst();
            }
            offerLast(sample);

            // 只统计有效期内的 Sample
            for (Sample item : this) {
                int code = item.code;
                long time = item.timestamp;
                if (NetworkUtil.getElapsedMillis() - time > maxAgeMillis) {
                    continue;
                }
                if (isTimeoutCode(code)) {
                    timeoutCount++;
                }
                // A non-retry sample resets the run, so after the loop this holds the length of
                // the retry run that ends at the newest fresh sample.
                if (isRetryCode(code)) {
                    consecutiveRetryCount++;
                } else {
                    consecutiveRetryCount = 0;
                }
                // Every negative code counts, timeouts and retries included; consecutiveErrors
                // ends as the trailing error run, while errorCount totals all fresh errors.
                if (isErrorCode(code)) {
                    errorCount++;
                    consecutiveErrors++;
                } else {
                    consecutiveErrors = 0;
                }
            }
        }

        public boolean isOffline() {
            // With maxSize 5, errorCount reaches 5 only when the window is full and all five
            // samples are fresh errors; a stale sample is skipped by the age check, so it prevents
            // this rule from firing.
            return errorCount == maxSize || consecutiveRetryCount >= badThreshold;
        }

        public boolean isBadRtt() {
            return timeoutCount >= badThreshold;
        }

        /**
         * Equality, not at least: a trailing run of three or more errors no longer triggers the
         * probe.
         */
        public boolean isUnstable() {
            // 连续两次失败
            return consecutiveErrors == 2;
        }

        public final boolean isErrorCode(int code) {
            return code < 0;
        }

        /**
         * All of these codes are negative, so each timeout is counted as an error as well.
         */
        public final boolean isTimeoutCode(int code) {
            return code == -172
                    || code == -153
                    || code == -151
                    || code == -104
                    || code == -103;
        }

        @SuppressWarnings("RedundantIfStatement")
        public final boolean isRetryCode(int code) {
            if (code == -102) {
                return true;
            }
            return false;
        }
    }

    public static class Sample {
        public int code;
        public long timestamp;

        public Sample(int code, long timestamp) {
            this.code = code;
            this.timestamp = timestamp;
        }
    }
}
