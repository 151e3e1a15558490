package com.meituan.android.httpdns;

/**
 * Settings of the HTTP DNS resolver: whether it is on and how long an answer is kept.
 */
public class ContainerStateCallbacks {

    public static final ContainerStateCallbacks DEFAULT = new ContainerStateCallbacks(true, 5 * 60 * 1000L);

    public final boolean enabled;
    public final long ttlMillis;

    public ContainerStateCallbacks(boolean enabled, long ttlMillis) {
        this.enabled = enabled;
        this.ttlMillis = ttlMillis;
    }
}
