package com.sankuai.android.jarvis;

/**
 * Priority that a Jarvis pool gives its threads (a Java thread priority).
 */
public final class JarvisTracker {
    public static final JarvisTracker PRIORITY_LOW = new JarvisTracker(Thread.NORM_PRIORITY - 2);
    public static final JarvisTracker PRIORITY_DEFAULT = new JarvisTracker(Thread.NORM_PRIORITY);
    public static final JarvisTracker PRIORITY_HIGH = new JarvisTracker(Thread.NORM_PRIORITY + 2);

    public final int threadPriority;

    public JarvisTracker(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
