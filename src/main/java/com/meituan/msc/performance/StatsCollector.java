/*
 * Sums elapsed wall-clock, thread-CPU and nanosecond time over repeated measurements that are all
 * taken from one shared Timer mark. start() marks the timer and enables collection. Each
 * recordPoint() then adds the time from that mark to now and bumps the count. The first mark used
 * is kept as firstPoint. If start is not called again, every recordPoint measures from the same
 * origin. snapshot() copies the totals into a Snapshot, and the static putSnapshot and
 * putTimePoint helpers write snapshots and points as JSON, with wall times offset from a base
 * time.
 */
package com.meituan.msc.performance;

import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.msc.util.perf.PerfChain;
import com.meituan.msc.util.perf.PerfTracer2;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class StatsCollector {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * One instant read on three clocks: wall-clock ms, thread CPU ms and System.nanoTime.
   */
  public static class TimePoint {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long wallTime;
    public long threadTime;
    public long nanoTime;

    public TimePoint(long wallTime, long threadTime, long nanoTime) {
      if (PatchProxy.isSupport(new Object[]{new Long(wallTime), new Long(threadTime), new Long(nanoTime)}, this, changeQuickRedirect, 1445352)) {
        PatchProxy.accessDispatch(new Object[]{new Long(wallTime), new Long(threadTime), new Long(nanoTime)}, this, changeQuickRedirect, 1445352);
        return;
      }
      this.wallTime = wallTime;
      this.threadTime = threadTime;
      this.nanoTime = nanoTime;
    }
  }

  /**
   * Copied totals plus the start marks of the first and of the current measured intervals; either
   * point may be null.
   */
  public static class Snapshot {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int count;
    public long wallTime;
    public long threadTime;
    public long nanoTime;

    public @Nullable TimePoint firstPoint;
    public @Nullable TimePoint lastPoint;

    public Snapshot(int count, long wallTime, long threadTime, long nanoTime, @Nullable TimePoint firstPoint, @Nullable TimePoint lastPoint) {
      if (PatchProxy.isSupport(new Object[]{new Integer(count), new Long(wallTime), new Long(threadTime), new Long(nanoTime), firstPoint, lastPoint}, this, changeQuickRedirect, 1789522)) {
        PatchProxy.accessDispatch(new Object[]{new Integer(count), new Long(wallTime), new Long(threadTime), new Long(nanoTime), firstPoint, lastPoint}, this, changeQuickRedirect, 1789522);
        return;
      }
      this.count = count;
      this.wallTime = wallTime;
      this.threadTime = threadTime;
      this.nanoTime = nanoTime;
      this.firstPoint = firstPoint;
      this.lastPoint = lastPoint;
    }
  }

  public static class Timer {
    public static ChangeQuickRedirect changeQuickRedirect;

    public long wallStart;
    public long threadStart;
    public long nanoStart;

    public Timer() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12870882)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12870882);
        return;
      }
      // -1 marks a timer that has never been marked; Timer.start() and StatsCollector both mark
      // immediately, so the value is normally overwritten.
      this.wallStart = -1;
      this.threadStart = -1;
      this.nanoStart = -1;
    }

    public static Timer start() {
      if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 8978370)) {
        return (Timer) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 8978370);
      }
      Timer timer = new Timer();
      timer.mark();
      return timer;
    }

    public void mark() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10246309)) {
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10246309);
        return;
      }
      // All three clocks are read back to back, so they describe roughly the same instant.
      this.wallStart = System.currentTimeMillis();
      this.threadStart = SystemClock.currentThreadTimeMillis();
      this.nanoStart = System.nanoTime();
    }

    /**
     * Builds a PerfChain from this timer's nanosecond start, converted by PerfTracer2.toTraceTime,
     * and a duration in nanoseconds. For example, nanoStart 1000000 and end.nanoStart 3500000 give
     * 2500000. end must have been marked after this timer.
     */
    public PerfChain toMetric(String tag, Timer end) {
      if (PatchProxy.isSupport(new Object[]{tag, end}, this, changeQuickRedirect, 8038077)) {
        return (PerfChain) PatchProxy.accessDispatch(new Object[]{tag, end}, this, changeQuickRedirect, 8038077);
      }
      return PerfTracer2.createChain(tag,
          PerfTracer2.toTraceTime(nanoStart),
          end.nanoStart - nanoStart);
    }

    /**
     * Captures the stored start readings, not the current time.
     */
    public TimePoint toTimePoint() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15665262)) {
        return (TimePoint) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15665262);
      }
      return new TimePoint(this.wallStart, this.threadStart, this.nanoStart);
    }
  }

  public long wallTime;
  public long threadTime;
  public long nanoTime;
  public int count;
  public Timer timer;
  public TimePoint firstPoint;
  public boolean running;

  /**
   * A null snapshot writes nothing. The nanosecond total is not emitted. First and last wall times
   * are offset from startTime, so with startTime 5000 and firstPoint.wallTime 5120 f_sw is 120,
   * while the thread-time fields stay absolute.
   */
  public static void putSnapshot(@Nullable Snapshot snapshot, JSONObject object, @NonNull String tag,
                                 long startTime) throws JSONException {
    if (PatchProxy.isSupport(new Object[]{snapshot, object, tag, new Long(startTime)}, null, changeQuickRedirect, 16108724)) {
      PatchProxy.accessDispatch(new Object[]{snapshot, object, tag, new Long(startTime)}, null, changeQuickRedirect, 16108724);
      return;
    }
    if (snapshot == null) {
      return;
    }
    JSONObject statObj = new JSONObject();
    object.put(tag, statObj);
    statObj.put("cnt", snapshot.count);
    statObj.put("wd", snapshot.wallTime);
    statObj.put("cd", snapshot.threadTime);
    if (snapshot.firstPoint != null) {
      statObj.put("f_sw", snapshot.firstPoint.wallTime - startTime);
      statObj.put("f_sc", snapshot.firstPoint.threadTime);
    }
    if (snapshot.lastPoint != null) {
      statObj.put("l_sw", snapshot.lastPoint.wallTime - startTime);
      statObj.put("l_sc", snapshot.lastPoint.threadTime);
    }
  }

  /**
   * Writes straight into object with tag-suffixed keys, so tag "init" produces "init_sw" and
   * "init_sc"; a null point writes nothing.
   */
  public static void putTimePoint(@Nullable TimePoint point, JSONObject object, @NonNull String tag,
                                  long startTime) throws JSONException {
    if (PatchProxy.isSupport(new Object[]{point, object, tag, new Long(startTime)}, null, changeQuickRedirect, 3826778)) {
      PatchProxy.accessDispatch(new Object[]{point, object, tag, new Long(startTime)}, null, changeQuickRedirect, 3826778);
      return;
    }
    if (point == null) {
      return;
    }
    object.put(tag + "_sw", point.wallTime - startTime);
    object.put(tag + "_sc", point.threadTime);
  }

  public StatsCollector() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 7667378)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 7667378);
      return;
    }
    wallTime = 0;
    threadTime = 0;
    nanoTime = 0;
    // The timer is marked here, but running stays false, so recordPoint is ignored until start()
    // is called.
    timer = Timer.start();
    firstPoint = null;
    running = false;
  }

  public void recordPoint() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 12204757)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 12204757);
      return;
    }
    if (!running) {
      return;
    }
    // Only the first interval since construction or reset sets firstPoint.
    if (firstPoint == null) {
      firstPoint = timer.toTimePoint();
    }
    accumulate(timer);
  }

  /**
   * Measures from end's start marks to now, and each call adds one to count. For example,
   * end.wallStart 1000 and a current time of 1040 add 40 to wallTime.
   */
  public void accumulate(Timer end) {
    if (PatchProxy.isSupport(new Object[]{end}, this, changeQuickRedirect, 5102548)) {
      PatchProxy.accessDispatch(new Object[]{end}, this, changeQuickRedirect, 5102548);
      return;
    }
    ++count;
    wallTime += System.currentTimeMillis() - end.wallStart;
    nanoTime += System.nanoTime() - end.nanoStart;
    threadTime += SystemClock.currentThreadTimeMillis() - end.threadStart;
  }

  /**
   * Re-marking moves the origin for the following recordPoint calls, and the totals are left
   * intact.
   */
  public void start() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3230725)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3230725);
      return;
    }
    timer.mark();
    running = true;
  }

  /**
   * The timer is not re-marked, and running becomes false, so start() is needed before recording
   * resumes.
   */
  public void reset() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 15005471)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 15005471);
      return;
    }
    count = 0;
    wallTime = 0;
    threadTime = 0;
    nanoTime = 0;
    firstPoint = null;
    running = false;
  }

  public Snapshot snapshot() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 13917132)) {
      return (Snapshot) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 13917132);
    }
    // lastPoint is the timer's current mark only while running; after reset or before start it is
    // null.
    return new Snapshot(count, wallTime, threadTime, nanoTime, firstPoint, running ? timer.toTimePoint() : null);
  }
}
