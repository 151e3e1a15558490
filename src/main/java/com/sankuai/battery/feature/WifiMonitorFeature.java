/*
 * Counts enable and disable events that HookManager reports and keeps a stack trace of each event
 * in a queue shared by all instances. start() registers a listener whose callbacks capture the
 * current stack, queue it through the nested counter and raise the matching count, and stop()
 * unregisters that listener and clears everything. report() puts the queued total into the
 * caller's map and passes the stacks to BatteryReportUtils when they exceed the threshold set
 * through setReportThreshold.
 */
package com.sankuai.battery.feature;

import android.text.TextUtils;

import com.sankuai.battery.hook.HookManager;
import com.sankuai.battery.report.BatteryReportUtils;
import com.sankuai.battery.utils.BatteryUtils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class WifiMonitorFeature implements BatteryFeature {
    public static final String TAG = "Matrix.battery.WifiMonitorFeature";
    public WifiEventCounter stateCounter;
    /**
     * The queue is static, so every instance shares it. It holds one stack per hooked enable or
     * disable, and it is cleared by report() and stop().
     */
    public static Queue<String> eventQueue = new LinkedList<>();
    /**
     * Defaults to 0 until setReportThreshold is called, so a single queued stack is then enough to
     * send the trace report.
     */
    public int reportThreshold;
    public HookManager.AppStateListener hookListener;


    public WifiMonitorFeature() {
        stateCounter = new WifiEventCounter();
    }

    @Override
    public void report(HashMap<String, Object> param) {
        // Uses the queue size, not the counters; for example, three enables and one disable with
        // non-empty stacks give "4".
        param.put("totalCount", eventQueue.size() + "");
        // The trace report fires only when the number of events strictly exceeds the threshold.
        // The counters and the queue of stacks are reset either way.
        if (eventQueue.size() > reportThreshold) {
            BatteryReportUtils.reportTraceCount(eventQueue, param, "mobile.battery.wifi.exception");
        }
        stateCounter.reset();
        eventQueue.clear();
    }

    @Override
    public void start() {
        hookListener = new HookManager.AppStateListener() {
            @Override
            public void onEnable() {
                // A new Throwable records the stack at the moment of the callback, so the queued
                // trace shows which call path caused the event.
                String myStack = BatteryUtils.stackTraceToString(new Throwable().getStackTrace());
                stateCounter.recordStack(myStack);
                stateCounter.recordEnable();
            }

            @Override
            public void onDisable() {
                String myStack = BatteryUtils.stackTraceToString(new Throwable().getStackTrace());
                stateCounter.recordStack(myStack);
                stateCounter.recordDisable();
            }
        };
        HookManager.addListener(hookListener);
    }

    @Override
    public void stop() {
        HookManager.removeListener(hookListener);
        stateCounter.reset();
        eventQueue.clear();
    }

    /**
     * The nested counter is a static class with no outer instance, so it reaches the shared queue
     * through this static accessor.
     */
    public static Queue<String> getEventQueue() {
        return eventQueue;
    }

    public static final class WifiEventCounter {
        public int disableCount;
        public int enableCount;

        public void reset() {
            disableCount = 0;
            enableCount = 0;
        }

        /**
         * Null or empty stacks are dropped, so the queue can hold fewer entries than enableCount
         * plus disableCount.
         */
        public void recordStack(String stack) {
            if (!TextUtils.isEmpty(stack)) {
                getEventQueue().add(stack);
            }
        }

        public void recordEnable() {
            enableCount++;
        }

        public void recordDisable() {
            disableCount++;
        }
    }

    @Override
    public void setReportThreshold(int threshold) {
        this.reportThreshold = threshold;
    }

    @Override
    public boolean isSupported() {
        return HookManager.isSupported();
    }
}
