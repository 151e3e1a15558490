/*
 * Holds named numeric and string constants for thread-pool tuning. JarvisThreadPoolProxy and
 * DefaultJarvisConfig write their numbers as literals and never read these fields, so editing a
 * value here changes neither of them.
 */
package com.sankuai.android.jarvis;

public interface JarvisConfig {
    public static final int coreSizeDefault = 20;
    public static final int dayHours = 24;
    public static final int keepAliveSeconds = 60;
    public static final int longTimeoutSeconds = 120;
    public static final int maxPoolSize = 10;
    public static final int minCoreSize = 1;
    public static final int queueLimitHigh = 200;
    public static final int queueThreshold = 100;
    public static final int queueThresholdHigh = 200;
    public static final int queueThresholdMax = 500;
    public static final int submitThreshold = 300;
    public static final int threadCount = 10;
    public static final int timeoutMillis = 20000;
    public static final int timeoutSeconds = 60;
    public static final int windowMillis = 5000;
    public static final int zero = 0;
    public static final String typeS = "S";
    public static final String typeJ = "J";
}
