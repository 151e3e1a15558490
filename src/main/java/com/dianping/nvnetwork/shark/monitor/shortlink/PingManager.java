/*
 * Measures how well a host can be reached by sending repeated TCP pings on port 443, and turns the
 * timings into a NetStatus that is passed to a NetDataCallback. startPing and ping both go through
 * schedulePing, which replaces any pending task with one from createPingTask. It also delays that
 * task so a run starts at least DEFAULT_TIMEOUT ms after the previous run finished. Each run
 * stores lastPingTime and status, notifies the listener, and, if enabled was set when it was
 * scheduled, schedules the next run.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import com.dianping.nvnetwork.shark.monitor.MonitorExecutor;
import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.tcp.PingRequest;
import com.dianping.nvnetwork.shark.monitor.tcp.PingResult;
import com.dianping.nvnetwork.shark.monitor.tcp.TcpPinger;
import com.dianping.nvnetwork.shark.monitor.util.LogUtil2;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import dianping.com.nvlinker.NVLinker;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class PingManager {
    public static final String TAG = "PingManager";
    public static final int DEFAULT_TIMEOUT = 10 * 1000;

    public NetDataCallback listener;
    public int timeout;
    public double goodThreshold;
    public double badThreshold;
    /**
     * Set by the first startPing call; nothing in this class sets it back to false, so later
     * startPing calls do nothing.
     */
    public AtomicBoolean pingScheduled= new AtomicBoolean();
    /**
     * Elapsed-clock time at which the last run finished; schedulePing measures the 10 s spacing
     * from it.
     */
    public volatile long lastPingTime = 0;
    public NetStatus status = NetStatus.UNKNOWN;
    /**
     * The most recently scheduled run, kept so that the next schedulePing can cancel it before it
     * starts.
     */
    public volatile ScheduledFuture pendingTask;


    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract static class PingTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Copied from the config when the task is scheduled; decides whether the finished task
         * schedules another run.
         */
        public boolean enabled = false;

        public PingTask() {
            // When PatchProxy reports a replacement for this member, the call is dispatched to it
            // and the shown body is skipped; every method here begins with the same guard.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7435684)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7435684);
                return;
            }
        }
    }

    public PingManager(int timeout, double goodThreshold, double badThreshold, NetDataCallback listener) {
        if (PatchProxy.isSupport(new Object[]{timeout, new Double(goodThreshold), new Double(badThreshold), listener}, this, changeQuickRedirect, 15806061)) {
            PatchProxy.accessDispatch(new Object[]{timeout, new Double(goodThreshold), new Double(badThreshold), listener}, this, changeQuickRedirect, 15806061);
            return;
        }
        this.timeout = timeout;
        this.goodThreshold = goodThreshold;
        this.badThreshold = badThreshold;
        this.listener = listener;
    }

    /**
     * Uses the threshold that matches the last measured status but never returns less than
     * DEFAULT_TIMEOUT: a badThreshold of 2500.7 gives max(2500, 10000) = 10000, while 15000 gives
     * 15000.
     */
    public final int getPingTimeout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10869772)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10869772);
        }
        if (status == NetStatus.BAD) {
            return Math.max((int) badThreshold, DEFAULT_TIMEOUT);
        }
        return Math.max((int) goodThreshold, DEFAULT_TIMEOUT);
    }


    public final void reportPingRtt(String host, int port, long rtt) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), new Long(rtt)}, this, changeQuickRedirect, 8315868)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(port), new Long(rtt)}, this, changeQuickRedirect, 8315868);
            return;
        }
        if (NetMonitorConfig.getInstance().isPingReport() && NVLinker.getMonitor() != null) {
            NVLinker.getMonitor().pv4(0, "NetMonitor_Ping_Rtt", 0, 1, port, 0, 0, (int) rtt, host, "");
        }
    }

    /**
     * Synchronized so that two callers cannot read and replace pendingTask at the same time.
     */
    public final synchronized void schedulePing(final String host, int delay) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(delay)}, this, changeQuickRedirect, 13867368)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(delay)}, this, changeQuickRedirect, 13867368);
            return;
        }
        ScheduledFuture ft = pendingTask;
        if (ft != null && !ft.isCancelled() && !ft.isDone()) {
            // cancel(false) stops a task that has not started yet but does not interrupt one that
            // is already running.
            ft.cancel(false);
        }

        PingTask pingTask = createPingTask(host);
        pingTask.enabled = NetMonitorConfig.getInstance().isEnable();
        long curr = NetworkUtil.getElapsedMillis();
        // The part of the 10 s gap still left: if the last run ended 4000 ms ago, offset is 6000,
        // so a delay of 0 still waits 6000 ms; after more than 10 s it is clamped to 0.
        long offset = DEFAULT_TIMEOUT - (curr - lastPingTime);
        if (offset < 0) {
            offset = 0;
        }
        pendingTask = MonitorExecutor.getInstance().schedule(pingTask, Math.max(delay, offset), TimeUnit.MILLISECONDS);

    }

    public void startPing(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 5688438)) {
            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 5688438);
            return;
        }
        // Only the call that wins the flag schedules an immediate ping.
        if (pingScheduled.compareAndSet(false, true)) {
            schedulePing(host, 0);
        }
    }

    public final PingTask createPingTask(final String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, 7261077)) {
            return (PingTask) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, 7261077);
        }
        return new PingTask() {

            @Override
            public void run() {
                NetStatus status = NetStatus.UNKNOWN;
                // stays 0 when pinging fails before a result is computed
                long totalTime = 0;
                try {
                    // A count of zero or less ends the run here, which skips the status update,
                    // the listener call and the rescheduling below.
                    int ct = NetMonitorConfig.getInstance().getPingCount();
                    if (ct <= 0) {
                        return;
                    }
                    int timeout = PingManager.this.timeout * 2;
                    long sum = 0;
                    for (int i = 0; i < ct; i++) {
                        TcpPinger pinger = new TcpPinger();
                        PingRequest request = new PingRequest();
                        request.setHost(host).setTimeout(timeout).setPort(443);
                        PingResult result = pinger.ping(request, i);
                        // A failed probe counts as the full probe timeout, which is twice the
                        // configured timeout.
                        long rtt = timeout;
                        if (result.isSuccess()) {
                            rtt = result.getRtt();
                        }
                        sum += rtt;
                        // Only successful probes are reported, so failures never appear in the RTT
                        // metric.
                        if (result.isSuccess()) {
                            reportPingRtt(host, 443, rtt);
                        }
                    }
                    new StringBuilder().append("触发短连主动Ping totalTime: ").append(sum);
                    // Example with timeout 3000, so 6000 per probe, and three probes: if all fail,
                    // sum is 18000 >= 18000, giving OFFLINE with totalTime 18000; RTTs of 100,
                    // failed and 200 give a sum of 6300, which takes the average path below.
                    if (sum >= timeout * ct) {
                        totalTime = sum;
                        status = NetStatus.OFFLINE;
                    } else {
                        // Continuing the example, avg = 6300 / 3 = 2100, which is MODERATE if it
                        // is above the configured threshold and GOOD otherwise.
                        int avg = (int) (sum / ct);
                        totalTime = avg;
                        if (avg < timeout) {
                            if (avg > NetMonitorConfig.getInstance().getHttpPingTpSecond()) {
                                status = NetStatus.MODERATE;
                            } else {
                                status =  NetStatus.GOOD;
                            }
                        } else {
                            status = NetStatus.BAD;
                        }
                    }
                } catch (Exception e) {
                    // If a probe throws, the status becomes UNKNOWN and the listener is still
                    // notified below.
                    LogUtil2.logException(TAG, "some exception happen when trying to ping " + host, e);
                    status = NetStatus.UNKNOWN;
                }
                // Recorded even after a failure, so the next schedulePing measures its spacing
                // from this moment.
                lastPingTime = NetworkUtil.getElapsedMillis();
                PingManager.this.status = status;
                if (listener != null) {
                    listener.onStatusData(new QualityResult(1, status, totalTime));
                }
                try {
                    // The next run targets the configured default host, not this task's host, and
                    // waits getPingTimeout ms; an error here is only logged, because the listener
                    // has already been notified.
                    if (enabled) {
                        schedulePing(NetMonitorConfig.getInstance().getDefaultHttpPingHost(), getPingTimeout());
                    }
                } catch (Throwable e) {
                    LogUtil2.logError(TAG, e);
                }
                new StringBuilder().append("触发短连质量评估, host = ").append(host).append(", status = ").append(status);
            }

        };
    }

    /**
     * Unlike startPing, this schedules whatever the value of pingScheduled, and it replaces any
     * pending run.
     */
    public void ping(String host, int delay) {
        if (PatchProxy.isSupport(new Object[]{host, new Integer(delay)}, this, changeQuickRedirect, 7676952)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(delay)}, this, changeQuickRedirect, 7676952);
            return;
        }
        schedulePing(host, delay);
    }
}
