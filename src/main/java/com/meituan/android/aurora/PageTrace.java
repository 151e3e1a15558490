/*
 * Times one foreground page's lifecycle steps and callbacks, together with the outgoing page's
 * pause, and reports them as one record. startBackgroundPage and startForegroundPage create the
 * two static traces, and the record methods add name-keyed timestamps to them. flush detaches both
 * traces and merges them on an executor, which sums lifecycle times and passes tags to the static
 * reporter. Every public entry point except setReporter checks TraceConfig.enabled first.
 */
package com.meituan.android.aurora;

import android.support.v4.util.ArraySet;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;

public class PageTrace {

    public static final Random random = new Random();
    /**
     * Filled by sample and read by isSampled; it is static, so each call to sample replaces the
     * previous selection.
     */
    public static final Set<Integer> sampledIndices = new ArraySet<>();
    public static PageTrace foregroundTrace;
    public static PageTrace backgroundTrace;
    public String pageName;
    public Map<String, Long> lifecycles;
    public Map<String, Long> callbacks;
    public static TraceReporter reporter;

    public static void setReporter(TraceReporter reporter) {
        PageTrace.reporter = reporter;
    }

    public PageTrace() {
        lifecycles = new HashMap<>();
        callbacks = new HashMap<>();
    }

    public static void flush() {
        if (!enabled()) return;

        PageTrace fg = foregroundTrace;
        if (fg != null) {
            PageTrace bg = backgroundTrace;
            // Both fields are cleared before the task is queued, so later record calls cannot
            // write into traces the executor is now merging.
            backgroundTrace = null;
            foregroundTrace = null;
            ExecutorHolder.getExecutor().execute(() -> mergeAndReport(bg, fg));
        }
    }

    public static boolean isSampled(int index) {
        if (!enabled()) return false;
        return sampledIndices.contains(index);
    }

    public static void mergeAndReport(PageTrace lastPageTrace, PageTrace pageTrace) {
        if (lastPageTrace != null) {
            // putAll overwrites keys that are already present, so when both traces hold the same
            // key, the background page's value is the one reported.
            pageTrace.lifecycles.putAll(lastPageTrace.lifecycles);
            pageTrace.callbacks.putAll(lastPageTrace.callbacks);
        }

        // Cost is the sum of the merged lifecycle times; for example, two foreground steps of 10
        // and 5 plus a pause of 3 give 18.
        long cost = 0;
        for (Long v : pageTrace.lifecycles.values()) {
            cost += v;
        }

        Map<String, Object> tags = new HashMap<>();

        tags.put("activityName", pageTrace.pageName);
        if (null != lastPageTrace) {
            tags.put("lastActivityName", lastPageTrace.pageName);
        }
        tags.put("lifecycles", pageTrace.lifecycles);
        tags.put("callbacks", pageTrace.callbacks);

        if (reporter != null) {
            reporter.report(cost, tags);
        }
    }

    public static void _lambda$mergeAndReportAsync$6(PageTrace lastPageTrace, PageTrace pageTrace) {
        mergeAndReport(lastPageTrace, pageTrace);
    }

    public static void recordCallback(String pageName, String callbackName, long time) {
        if (enabled()) {
            if (foregroundTrace != null) {
                foregroundTrace.callbacks.put(pageName + "." + callbackName, time);
            }
        }
    }

    public static void recordLifecycle(String pageName, String lifecycleName, long time) {
        if (enabled()) {
            if (foregroundTrace != null) {
                // A lifecycle event from a different page means the trace no longer describes one
                // page, so the trace is discarded and nothing is recorded.
                if (!Objects.equals(pageName, foregroundTrace.pageName)) {
                    foregroundTrace = null;
                    return;
                }
                foregroundTrace.lifecycles.put(lifecycleName, time);
            }
        }
    }

    public static void recordPauseCallback(String pageName, long time) {
        if (enabled()) {
            if (backgroundTrace != null) {
                backgroundTrace.callbacks.put(pageName + ".paused", time);
            }
        }
    }

    public static void recordPauseLifecycle(String pageName, long time) {
        if (enabled()) {
            if (backgroundTrace != null) {
                if (!Objects.equals(pageName, backgroundTrace.pageName)) {
                    backgroundTrace = null;
                    return;
                }
                backgroundTrace.lifecycles.put("paused", time);
            }
        }
    }

    public static boolean startBackgroundPage(String pageName) {
        if (enabled()) {
            backgroundTrace = new PageTrace();
            backgroundTrace.pageName = pageName;
            return true;
        }
        return false;
    }

    public static void sample(int size) {
        if (!enabled()) {
            return;
        }
        // For example, with maxSamples 5 and size 8, s is 5, which is more than 4, so all eight
        // indices are added and random ones are removed until five remain.
        int s = Math.min(TraceConfig.maxSamples, size);
        if (s <= 0) {
            return;
        }
        sampledIndices.clear();

        // Pick up to s random indices out of [0, size)
        int target = 0;
        if (s > size / 2) {
            // s/size > 1/2: start from all indices and remove at random
            for (int i = 0; i < size; ++i) {
                sampledIndices.add(i);
            }

            while (sampledIndices.size() > s) {
                // Removing an index that was already removed changes nothing, so the loop simply
                // draws again.
                sampledIndices.remove(random.nextInt(size));
            }

        } else {
            // at most 2 * s draws, duplicates are ignored by the set
            int t = s * 2;
            // For example, with s 5 and size 100, at most 10 draws are made, so duplicate draws
            // can leave fewer than five indices.
            while (sampledIndices.size() < s && t-- > 0) {
                target = random.nextInt(size);
                sampledIndices.add(target);
            }
        }
    }


    public static void startForegroundPage(String pageName) {
        if (!enabled()) return;
        // nextDouble returns a value in [0, 1), so a sampleRate of 0.1 traces about one page in
        // ten, and a rate of 1 or more traces every page.
        if (random.nextDouble() >= TraceConfig.sampleRate) {
            backgroundTrace = null;
            return;
        }

        foregroundTrace = new PageTrace();
        foregroundTrace.pageName = pageName;

    }

    public static boolean isTracing() {
        return enabled() && foregroundTrace != null;
    }

    private static boolean enabled() {
        return TraceConfig.enabled;
    }

    public interface TraceReporter {
        void report(long cost, Map<String, Object> tags);
    }
}
