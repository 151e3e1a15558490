/*
 * Times one activity. start stamps the wall clock, addStep and addTag collect data, and finish
 * computes the cost and hands the record to each registered listener in registration order. The
 * listener list and the enabled flag are static and shared. The flag is only stored and read here,
 * and finish does not check it.
 */
package com.sankuai.meituan.arbiter.hook;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * How long making one activity took, with its tags and the steps it went through; listeners get
 * a record for each activity while recording is enabled.
 */
public class StartActivityRecord {

    public static volatile boolean enabled;
    /**
     * Copy-on-write list: finish iterates a snapshot, so a listener may register or unregister
     * during the loop without a ConcurrentModificationException.
     */
    public static final List<StartActivityRecordListener> listeners = new CopyOnWriteArrayList<>();

    public final Map<String, Object> tags = new HashMap<>();
    public final StringBuilder steps = new StringBuilder();
    public long startMillis;
    public long costMillis;

    public static void enable(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void registerListener(StartActivityRecordListener listener) {
        // Null is ignored. The same listener added twice is called twice per record.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public static void unregisterListener(StartActivityRecordListener listener) {
        listeners.remove(listener);
    }

    public StartActivityRecord start() {
        startMillis = System.currentTimeMillis();
        return this;
    }

    public StartActivityRecord addStep(String step) {
        // Steps are joined by commas: addStep("a") then addStep("b") gives "a,b".
        if (steps.length() > 0) {
            steps.append(',');
        }
        steps.append(step);
        return this;
    }

    public StartActivityRecord addTag(String key, Object value) {
        // A repeated key overwrites the earlier value.
        tags.put(key, value);
        return this;
    }

    /**
     * Ends the record and hands it to the listeners.
     */
    public void finish() {
        // Without a prior start, startMillis is 0 and the cost equals the current epoch time.
        // Because this is the wall clock, a clock change between start and finish can make the
        // cost negative.
        costMillis = System.currentTimeMillis() - startMillis;
        for (StartActivityRecordListener listener : listeners) {
            listener.onStartActivityRecord(this);
        }
    }

    public Map<String, Object> getTags() {
        return tags;
    }

    public String getSteps() {
        return steps.toString();
    }

    public long getCostMillis() {
        return costMillis;
    }

    /**
     * Told each finished record.
     */
    public interface StartActivityRecordListener {
        void onStartActivityRecord(StartActivityRecord record);
    }
}
