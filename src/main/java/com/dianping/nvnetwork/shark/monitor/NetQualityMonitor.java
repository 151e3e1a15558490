/*
 * Collects network timing samples into small rolling-average queues and reports GOOD or BAD to a
 * listener. Callers feed values through addSample, which hands each one to the shared
 * MonitorExecutor thread. There the value is stored and its type bit merged into pendingFlags, and
 * evaluate runs when NetMonitorConfig reports enabled. A verdict is issued only once TCP RTT, HTTP
 * RTT and TTFB samples have each arrived since the previous verdict.
 */
package com.dianping.nvnetwork.shark.monitor;

import java.util.concurrent.LinkedBlockingDeque;

public class NetQualityMonitor {
    public final static int FLAG_TTFB = 4;

    /**
     * Bit set of SampleType values received since the last verdict; evaluate clears it.
     */
    public int pendingFlags;
    public double tcpRttThreshold;
    public double httpRttThreshold;
    public double ttfbThreshold;
    public NetStatusListener listener;
    /**
     * Window sizes: TCP, HTTP and throughput keep their last 4 samples, TTFB its last 8.
     */
    public SampleQueue tcpSamples = new SampleQueue(4);
    public SampleQueue httpSamples = new SampleQueue(4);
    public SampleQueue ttfbSamples = new SampleQueue(8);
    public SampleQueue throughputSamples = new SampleQueue(4);


    public NetQualityMonitor(double tcpRttThreshold, double httpRttThreshold, double ttfbThreshold, NetStatusListener listener) {
        this.tcpRttThreshold = tcpRttThreshold;
        this.httpRttThreshold = httpRttThreshold;
        this.ttfbThreshold = ttfbThreshold;
        this.listener = listener;
    }

    public final void evaluate() {
        // 7 is TCP_RTT | HTTP_RTT | TTFB, so THROUGHPUT bits play no part; e.g. flags 0x3 return
        // here until a TTFB sample arrives.
        if ((pendingFlags & 7) != 7) {
            return;
        }
        // Cleared before checking so the next verdict again needs a fresh sample of each of the
        // three types.
        pendingFlags = 0;
        int badTime = 0;
        // Strictly greater, so an average equal to its threshold does not count as bad.
        if (tcpSamples.average() > tcpRttThreshold) {
            badTime++;
        }
        if (httpSamples.average() > httpRttThreshold) {
            badTime++;
        }
        // Here a TTFB average above its threshold counts as bad; an empty queue averages 0 and so
        // never counts.
        if (ttfbSamples.average() > 0 && ttfbSamples.average() > ttfbThreshold) {
            badTime++;
        }
        // Two of the three checks must fail for BAD, e.g. TCP and HTTP over threshold with TTFB
        // below its threshold gives badTime 2.
        if (badTime >= 2) {
            listener.onStatusChanged(NetStatus.BAD);
        } else {
            listener.onStatusChanged(NetStatus.GOOD);
        }
    }

    /**
     * @return 吞吐量均值
     * @deprecated 后续不使用吞吐量来进行质量判断
     */
    @Deprecated
    public double getThroughputAverage() {
        return throughputSamples.average();
    }

    @Deprecated
    public double getHttpRttAverage() {
        return httpSamples.average();
    }

    @Deprecated
    public double getTcpRttAverage() {
        return tcpSamples.average();
    }

    @Deprecated
    public double getTtfbAverage() {
        return ttfbSamples.average();
    }

    /**
     * @deprecated 使用 {@link #addTtfb(double)} 代替
     */
    @Deprecated
    public void setTtfbAverage(double average) {
        // do nothing
    }

    /**
     * @deprecated 使用 {@link #addSample(int, double)} 代替
     */
    @Deprecated
    public void addHttpRtt(final double httpRtt) {
        addSample(SampleType.HTTP_RTT, httpRtt);
    }

    /**
     * @deprecated 使用 {@link #addSample(int, double)} 代替
     */
    @Deprecated
    public void addTcpRtt(final double tcpRtt) {
        addSample(SampleType.TCP_RTT, tcpRtt);
    }

    /**
     * @deprecated 使用 {@link #addSample(int, double)} 代替
     */
    @Deprecated
    public void addTtfb(final double ttfb) {
        addSample(SampleType.TTFB, ttfb);
    }

    /**
     * @param type  参考 {@link NetQualityMonitor.SampleType}
     * @param value 待采样的数据
     */
    public final void addSample(final int type, final double value) {
        // Queue writes, sum updates and evaluation run on the executor thread rather than the
        // caller's, so this returns before the sample is stored.
        MonitorExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                switch (type) {
                    case SampleType.TCP_RTT:
                        tcpSamples.offer(value);
                        break;
                    case SampleType.HTTP_RTT:
                        httpSamples.offer(value);
                        break;
                    case SampleType.TTFB:
                        ttfbSamples.offer(value);
                        break;
                    case SampleType.THROUGHPUT:
                        throughputSamples.offer(value);
                        break;
                }

                // The bit is merged even when type matches no case, so e.g. 16 stores nothing but
                // still sets a bit.
                pendingFlags |= type;
                // With monitoring disabled, samples and flags still accumulate, so the first
                // sample after enabling can evaluate at once.
                if (NetMonitorConfig.getInstance().isEnable()) {
                    evaluate();
                }
            }
        });

    }


    /**
     * 样本类型，用于在调用 {@link #addSample(int, double)} 时传参
     */
    public interface SampleType {
        /**
         * TCP 连接耗时
         */
        int TCP_RTT = 0x1;
        /**
         * HTTP 请求耗时
         */
        int HTTP_RTT = 0x2;
        /**
         * 发送请求到服务器返回第一个数据包所耗费的时间
         */
        int TTFB = 0x4;
        /**
         * 下载速度
         */
        int THROUGHPUT = 0x8;
    }

    /**
     * Deque keeping a running sum so average needs no iteration; the capacity limit is applied
     * only in the offer override.
     */
    public static class SampleQueue extends LinkedBlockingDeque<Double> {
        public double sum;
        public int capacity;

        public SampleQueue(int maxSize) {
            this.capacity = maxSize;
        }

        public double average() {
            int size = size();
            if (size > 0) {
                return sum / size;
            }
            // An empty queue averages 0, which passes a threshold check in evaluate only if that
            // threshold is negative.
            return 0;
        }

        @Override
        public boolean offer(Double val) {
            // When full, the oldest head value is removed and subtracted first; e.g. capacity 4
            // holding 10, 20, 30, 40 (sum 100) offered 50 drops 10, giving sum 140 and average 35.
            if (size() == capacity) {
                sum -= poll();
            }
            // The sum grows only when the underlying deque accepts the value, keeping sum equal to
            // the stored elements.
            if (super.offer(val)) {
                sum += val;
                return true;
            }
            return false;
        }
    }
}
