/*
 * Wraps an OnlineTrace as a Runnable whose run passes it to OnlineTrace.execute, so a trace can be
 * handed to any executor.
 */
package com.meituan.msc.performance;

public final class TraceRunnable implements Runnable {
  public final OnlineTrace trace;

  public TraceRunnable(OnlineTrace trace) {
    this.trace = trace;
  }

  public static Runnable create(OnlineTrace trace) {
    return new TraceRunnable(trace);
  }

  @Override public void run() {
    OnlineTrace.execute(trace);
  }
}
