/*
 * Measures network quality by opening TCP connections to a configured host on port 443 several
 * times, turns the round-trip times into a NetStatus and passes the result to a callback. start()
 * schedules the first run once. Each run records lastPingTime and quality, then reschedules itself
 * through schedulePing when its repeat flag is set, using an interval derived from the new
 * quality. schedulePing is synchronized, cancels any pending run and never schedules a ping sooner
 * than MIN_INTERVAL_MS after the last completed one.
 */
package com.dianping.nvnetwork.shark.monitor.longlink;

import com.dianping.nvnetwork.shark.monitor.MonitorExecutor;
import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.tcp.PingRequest;
import com.dianping.nvnetwork.shark.monitor.tcp.PingResult;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPinger;
import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@SuppressWarnings("checkstyle:MagicNumber")
public class PingManager {
    public static final String TAG = "PingManager";
    /**
     * Ten seconds: the minimum gap between pings enforced in schedulePing, and the minimum value
     * computeInterval returns.
     */
    public static final int MIN_INTERVAL_MS = 10 * 1000;

    public int networkId;
    public double goodThreshold;
    public double badThreshold;
    public AtomicBoolean started = new AtomicBoolean();
    public volatile long lastPingTime = 0;
    public volatile ScheduledFuture<?> scheduledFuture;
    public NetStatus quality = NetStatus.UNKNOWN;
    public NetDataCallback listener;

    /**
     * @param networkId 网络类型id
     * @param goodThreshold 网络质量不差时ping操作的间隔
     * @param badThreshold 网络质量差时ping操作的间隔
     * @param callback ping结果回调
     */
    public PingManager(int networkId, double goodThreshold, double badThreshold, NetDataCallback callback) {
        this.networkId = networkId;
        this.goodThreshold = goodThreshold;
        this.badThreshold = badThreshold;
        this.listener = callback;
    }

    public void start() {
        // Only the first call schedules a ping, because nothing in this class sets started back to
        // false.
        if (started.compareAndSet(false, true)) {
            schedulePing(0);
        }
    }

    public final synchronized void schedulePing(int milliSeconds) {
        if (scheduledFuture != null) {
            if (!scheduledFuture.isCancelled() && !scheduledFuture.isDone()) {
                // cancel(false) does not interrupt a run already in progress; it only drops a
                // pending run before the replacement is stored.
                scheduledFuture.cancel(false);
            }
        }
        PingTask task = createPingTask();
        // Captured when the ping is scheduled, so if monitoring is disabled the task runs once and
        // does not reschedule itself.
        task.repeat = NetMonitorConfig.getInstance().isEnable();
        long passedTimeFromLastPing = NetworkUtil.getElapsedMillis() - lastPingTime;
        long remainTime = MIN_INTERVAL_MS - passedTimeFromLastPing;
        long delay = remainTime < 0 ? 0 : remainTime;
        // The caller's delay can only lengthen the wait. If the last ping was 4 s ago, remainTime
        // is 6000, so a request of 0 becomes 6000 while a request of 15000 stays 15000.
        delay = Math.max(milliSeconds, delay);
        scheduledFuture = MonitorExecutor.getInstance().schedule(task, delay, TimeUnit.MILLISECONDS);
    }

    public final PingTask createPingTask() {
        return new PingTask() {
            @Override
            public void run() {
                String host = "";
                long totalTime = 0;
                NetStatus status = NetStatus.UNKNOWN;
                // Timeout is 2 × the first ping TP threshold in milliseconds as passed to setTimeout.
                int timeout = 2 * NetMonitorConfig.getInstance().getPingTpFirst();
                try {
                    int count = NetMonitorConfig.getInstance().getPingCount();
                    // Returning here skips the code after the try block, so lastPingTime, quality
                    // and the listener are left untouched and nothing is rescheduled.
                    if (count <= 0) {
                        return;
                    }
                    host = NetMonitorConfig.getInstance().getDefaultPingHost();
                    long sumTime = 0;
                    for (int i = 0; i < count; i++) {
                        TcpPinger pinger = new TcpPinger();
                        PingRequest request = new PingRequest();
                        request.setHost(host).setTimeout(timeout).setPort(443);
                        PingResult res = pinger.ping(request, i);
                        // A failed attempt counts as the full timeout, which pulls the average
                        // toward the offline case.
                        long time = timeout;
                        if (res.isSuccess()) {
                            time = res.getRtt();
                        }
                        sumTime += time;
                        if (res.isSuccess()) {
                            //report
                            reportPing(host, 443, time);
                        }
                    }

                    // With timeout 400 and count 3, three failures add up to 1200, so the status
                    // is OFFLINE and totalTime is the raw sum, not an average.
                    if (sumTime >= timeout * count) {
                        totalTime = sumTime;
                        status = NetStatus.OFFLINE;
                    } else {
                        int avgTime = (int) (sumTime / count);
                        totalTime = avgTime;
                        if (avgTime < timeout) {
                            // For RTTs of 100 and 150 plus one failure (400), the sum is 650 and
                            // the average is 216. That average is MODERATE if it exceeds the
                            // second TP threshold, otherwise GOOD.
                            if (avgTime > NetMonitorConfig.getInstance().getPingTpSecond()) {
                                status = NetStatus.MODERATE;
                            } else {
                                status = NetStatus.GOOD;
                            }
                        } else {
                            status = NetStatus.BAD;
                        }
                    }
                } catch (Exception e) {
                    LogUtil2.logException(TAG, "some exception happen when trying to ping " + host, e);
                }
                // This still runs after a caught exception, which reports UNKNOWN and keeps the
                // rescheduling going.
                lastPingTime = NetworkUtil.getElapsedMillis();
                quality = status;
                if(listener != null){
                    listener.onStatusData(new LongLinkResult(1, status, totalTime));
                }
                try {
                    if (repeat) {
                        schedulePing(computeInterval());
                    }
                } catch (Throwable throwable) {
                    LogUtil2.logThrowable(TAG, throwable);
                }
            }
        };
    }

    public void scheduleNext(int milliSeconds) {
        schedulePing(milliSeconds);
    }

    /**
     * 根据网络质量评估来计算ping间隔时间
     * @return milliseconds
     */
    public final int computeInterval() {
        // Only BAD uses badThreshold; GOOD, MODERATE, OFFLINE and UNKNOWN all use goodThreshold.
        // The value is truncated to int and then raised to the floor, so 5000.7 becomes 5000 and
        // then 10000.
        int interval = (int) (quality == NetStatus.BAD ? badThreshold : goodThreshold);
        if (interval < MIN_INTERVAL_MS) {
            interval = MIN_INTERVAL_MS;
        }
        return interval;
    }

    public final void reportPing(String ip, int port, long rtt) {
        if (NetMonitorConfig.getInstance().isPingReport() && NVLinker.getMonitor() != null) {
            // Called only for successful attempts; the RTT is narrowed to int.
            NVLinker.getMonitor().pv4(0, "NetMonitor_Ping_Rtt", 0, 1, port, 0, 0, (int) rtt, ip, "");
        }
    }

    public abstract static class PingTask implements Runnable {
        public boolean repeat = false;
    }
}
