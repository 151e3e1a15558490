package com.sankuai.android.jarvis;

/**
 * Tuning values of the Jarvis pools; DefaultJarvisConfig gives the plain ones.
 */
public abstract class BaseJarvisConfig {

    public abstract int getQueueLimit();

    public abstract int getKeepAliveHours();

    public abstract long getTimeoutMillis();

    public abstract int getMinPoolSize();

    public abstract long getDelayMillis();

    public abstract int getThreadCount();

    public abstract int getCoreSize();
}
