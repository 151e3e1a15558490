package com.meituan.metrics.traffic.report;

import com.meituan.android.common.metricx.utils.XLogger;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Follows the colored intervals of the network layer for the traffic report: the tags whose
 * interval is running (the traffic made meanwhile is colored with them), and the last intervals
 * that ended, with the event that ended them and their length.
 */
public class ColorIntervalListenerImpl implements ColorInterval.ColorIntervalListener {

    public static final String TAG = "ColorIntervalListener";
    public static final int MAX_FINISHED = 50;

    public static final Set<String> activeTags = ConcurrentHashMap.newKeySet();
    public static final List<FinishedInterval> finished = new ArrayList<>();

    public static class FinishedInterval {
        public final String tag;
        public final String event;
        public final long durationMillis;

        public FinishedInterval(String tag, String event, long durationMillis) {
            this.tag = tag;
            this.event = event;
            this.durationMillis = durationMillis;
        }
    }

    @Override
    public void onTagStart(String tag) {
        if (tag != null) {
            activeTags.add(tag);
        }
    }

    @Override
    public void onInterval(String tag, String event, long left, long right) {
        if (tag == null) {
            return;
        }
        activeTags.remove(tag);
        synchronized (finished) {
            finished.add(new FinishedInterval(tag, event, Math.max(0, right - left)));
            while (finished.size() > MAX_FINISHED) {
                finished.remove(0);
            }
        }
        XLogger.debug(TAG, tag + " ended by " + event + " after " + (right - left) + " ms");
    }
}
