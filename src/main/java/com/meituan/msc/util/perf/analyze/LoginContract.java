package com.meituan.msc.util.perf.analyze;

/**
 * The unit of a timeline's times: nanoseconds on the elapsed clock, or wall-clock milliseconds.
 */
public enum LoginContract {
    NS,
    MS
}
