/*
 * Keeps process-wide interval settings in public volatile static fields with plain get and set
 * pairs, and none of the accessors check or combine values. Tag sets are stored and returned by
 * reference, so a caller that mutates a returned set changes what every other reader sees.
 * Replacing a set through its setter is seen at once by other threads because the fields are
 * volatile. TraceContext reads the started flag to decide whether errors are kept.
 */
package com.sankuai.meituan.retrofit2.ext;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class IntervalConfig {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static volatile boolean started = false;
    public static volatile boolean inited = false;
    /**
     * Each tag set is null until its setter runs, so readers must handle null.
     */
    public static volatile Set<String> pendingTags;
    public static volatile Set<String> allowedTags;
    public static volatile Set<String> blockedTags;
    /**
     * level starts at 0 and reported at false, the field defaults.
     */
    public static volatile int level;
    public static volatile boolean debug = false;
    public static volatile boolean reported;
    public static final AtomicInteger counter = new AtomicInteger(0);

    public static Set<String> getAllowedTags() {
        return allowedTags;
    }

    public static int getLevel() {
        return level;
    }

    public static Set<String> getPendingTags() {
        return pendingTags;
    }

    public static Set<String> getBlockedTags() {
        return blockedTags;
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean isReported() {
        return reported;
    }

    public static void setAllowedTags(Set<String> allowedTags) {
        IntervalConfig.allowedTags = allowedTags;
    }

    public static void setLevel(int level) {
        IntervalConfig.level = level;
    }

    public static void setPendingTags(Set<String> pendingTags) {
        IntervalConfig.pendingTags = pendingTags;
    }

    public static void setBlockedTags(Set<String> blockedTags) {
        IntervalConfig.blockedTags = blockedTags;
    }

    public static void setInited(boolean inited) {
        IntervalConfig.inited = inited;
    }

    public static void setDebug(boolean debug) {
        IntervalConfig.debug = debug;
    }

    public static void setReported(boolean reported) {
        IntervalConfig.reported = reported;
    }

    public static void setStarted(boolean started) {
        IntervalConfig.started = started;
    }
}
