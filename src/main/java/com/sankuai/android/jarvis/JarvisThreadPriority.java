package com.sankuai.android.jarvis;

/**
 * Priority of the threads of a Jarvis pool, as a Java thread priority.
 */
public enum JarvisThreadPriority {
    PRIORITY_LOW(Thread.NORM_PRIORITY - 2),
    PRIORITY_DEFAULT(Thread.NORM_PRIORITY),
    PRIORITY_HIGH(Thread.NORM_PRIORITY + 2);

    public final int threadPriority;

    JarvisThreadPriority(int threadPriority) {
        this.threadPriority = threadPriority;
    }
}
