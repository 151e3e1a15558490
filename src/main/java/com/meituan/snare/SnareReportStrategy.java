package com.meituan.snare;

/**
 * A crash report strategy: decides whether a caught crash is reported. The type is 1 for a Java
 * crash, 2 for a native one and 3 for an ANR; the default handling gives the context and the
 * build's channel hash.
 */
public interface SnareReportStrategy {

    boolean shouldReport(int exceptionType, Thread thread, Throwable error, DefaultCrashHandling defaultRunnable);
}
