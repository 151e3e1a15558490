/*
 * Judges short-link health from the outcome codes of recent requests. recordResult appends each
 * code to a bounded RecentRequestWindow, which recounts failures among records still inside the
 * validity period. If the window is full and every record is a recent failure, the listener gets
 * OFFLINE. If exactly two failures end the recent records, PingManager is asked to probe the given
 * IP. The counters are zeroed after every recordResult, so each addRecord counts from zero.
 */
package com.dianping.nvnetwork.shark.monitor.shortlink;

import android.support.annotation.NonNull;

import com.dianping.nvnetwork.shark.monitor.NetDataCallback;
import com.dianping.nvnetwork.shark.monitor.NetMonitorConfig;
import com.dianping.nvnetwork.shark.monitor.NetStatus;
import com.dianping.nvnetwork.shark.monitor.util.NetworkUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedList;

public class RequestResultPolicy {
    public static final String TAG = "RequestResultPolicy";

    public NetDataCallback listener;
    public PingManager pingManager;
    public RecentRequestWindow window;


    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One request outcome: a negative statusCode is a failure, and timestamp uses the elapsed
     * clock of NetworkUtil.
     */
    public static class RequestRecord {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int statusCode;
        public long timestamp;

        public RequestRecord(int statusCode, long timestamp) {
            if (PatchProxy.isSupport(new Object[]{new Integer(statusCode), new Long(timestamp)}, this, changeQuickRedirect, 6927207)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(statusCode), new Long(timestamp)}, this, changeQuickRedirect, 6927207);
                return;
            }
            this.statusCode = statusCode;
            this.timestamp = timestamp;
        }
    }

    /**
     * Queue of at most maxSize records, oldest first, with failure counters filled in by the scan
     * in addRecord.
     */
    public static class RecentRequestWindow extends LinkedList<RequestRecord> {
        public int totalFailures;
        public int consecutiveFailures;
        public int maxSize;
        /**
         * The count ignores records older than this many ms, but they stay in the list until
         * size-based eviction removes them.
         */
        public int windowMs;


        public static ChangeQuickRedirect changeQuickRedirect;

        public RecentRequestWindow(int maxSize, int windowMs) {
            if (PatchProxy.isSupport(new Object[]{new Integer(maxSize), new Integer(windowMs)}, this, changeQuickRedirect, 2466990)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(maxSize), new Integer(windowMs)}, this, changeQuickRedirect, 2466990);
                return;
            }
            this.maxSize = maxSize;
            this.windowMs = windowMs;
        }

        /**
         * The counters add up across addRecord calls, so they must be reset before the next add to
         * reflect a single scan.
         */
        public void resetCounters() {
            totalFailures = consecutiveFailures = 0;
        }

        /**
         * Also zeroes the counters so they match the now-empty list.
         */
        @Override
        public void clear() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1229539)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1229539);
                return;
            }
            super.clear();
            resetCounters();
        }

        public void addRecord(RequestRecord record) {
            if (PatchProxy.isSupport(new Object[]{record}, this, changeQuickRedirect, 8808360)) {
                PatchProxy.accessDispatch(new Object[]{record}, this, changeQuickRedirect, 8808360);
                return;
            }
            // Removes from the head until there is room, so size never exceeds maxSize after the
            // append.
            while (size() >= maxSize) {
                pollFirst();
            }
            offerLast(record);
            boolean failure;
            // count failures
            for (RequestRecord r : this) {
                int statusCode = r.statusCode;
                long timestamp = r.timestamp;
                // Expired records are skipped without touching consecutiveFailures, so a run of
                // failures continues across them. Example with maxSize 3: recent codes 200, -1, -1
                // give a consecutive count of 2 and trigger a ping, while -1, -1, -1 give
                // totalFailures 3 and OFFLINE.
                if (NetworkUtil.getElapsedMillis() - timestamp > windowMs) {
                    continue;
                }
                failure = isFailure(statusCode);
                if (failure) {
                    ++totalFailures;
                    ++consecutiveFailures;
                } else {
                    consecutiveFailures = 0;
                }
            }
        }

        public final boolean isFailure(int code) {
            if (PatchProxy.isSupport(new Object[]{new Integer(code)}, this, changeQuickRedirect, 16483242)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code)}, this, changeQuickRedirect, 16483242);
            }
            // Only negative codes count as failures; any value from 0 up, including 4xx or 5xx
            // numbers, resets the run.
            return code < 0;
        }

        public boolean isOffline() {
            // True only when the list is full and every record is within windowMs and failed; a
            // list shorter than maxSize can never qualify.
            return totalFailures == maxSize;
        }

        public boolean shouldPing() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7580347)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7580347);
            }
            // The check is for exactly two, not two or more: a third consecutive failure stops
            // triggering pings until a success breaks the run.
            return consecutiveFailures == 2;
        }
    }

    public RequestResultPolicy(@NonNull NetDataCallback listener, @NonNull PingManager manager) {
        if (PatchProxy.isSupport(new Object[]{listener, manager}, this, changeQuickRedirect, 8466366)) {
            PatchProxy.accessDispatch(new Object[]{listener, manager}, this, changeQuickRedirect, 8466366);
            return;
        }
        int size = NetMonitorConfig.getInstance().getShortlinkOfflineCount();
        int age = NetMonitorConfig.getInstance().getRequestResultValidTime();
        // Math.max keeps maxSize at least 1; with 0, the eviction loop in addRecord would never
        // end on an empty list.
        window = new RecentRequestWindow(Math.max(1, size), age);
        this.listener = listener;
        pingManager = manager;
    }

    public void recordResult(int result, String nativeIp) {
        if (PatchProxy.isSupport(new Object[]{new Integer(result), nativeIp}, this, changeQuickRedirect, 16711910)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(result), nativeIp}, this, changeQuickRedirect, 16711910);
            return;
        }
        window.addRecord(new RequestRecord(result, NetworkUtil.getElapsedMillis()));
        NetStatus status = null;

        // Offline takes precedence, so a window made only of failures never also triggers a ping
        // in the same call.
        if (window.isOffline()) {
            status = NetStatus.OFFLINE;
        } else if (window.shouldPing()) {

            // A delay of 0 still goes through schedulePing, which cancels any waiting probe and
            // keeps the DEFAULT_TIMEOUT spacing.
            pingManager.ping(nativeIp, 0);
        }
        if (status != null) {
            // Type 4 marks a verdict drawn from request results; only OFFLINE is reported here.
            listener.onStatusData(new QualityResult(4, status));
            new StringBuilder().append("触发短连质量评估, status = ").append(status);
        }
        // Needed because addRecord adds to the counters instead of resetting them.
        window.resetCounters();
    }

    public void resetWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3073307)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3073307);
            return;
        }
        window.clear();
    }
}
