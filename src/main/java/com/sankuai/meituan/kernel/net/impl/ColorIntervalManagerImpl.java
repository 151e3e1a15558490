/*
 * Tracks tagged time intervals and reports how each one ends. A session from createSession joins
 * the active set only when setDuration starts it, which also adds the tag to NetController,
 * notifies listeners and schedules a timeout on a lazily created shared executor. A session ends
 * at most once through sendEvent, called by report for each active session with a matching key or
 * by that timeout, and then leaves the set and reports its start and end times.
 */
package com.sankuai.meituan.kernel.net.impl;

import com.sankuai.android.jarvis.Jarvis;
import com.sankuai.meituan.kernel.net.controller.NetController;
import com.sankuai.meituan.kernel.net.tunnel.NetTunnelConfig;
import com.sankuai.meituan.retrofit2.ext.ColorInterval;
import com.sankuai.meituan.serviceloader.ServiceLookup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ColorIntervalManagerImpl implements ColorInterval.ColorIntervalManager {

  public static final String TIMEOUT_REASON = "timeout";

  /**
   * Shared by all sessions and loaded from ServiceLookup on first use; loading is retried whenever
   * the list is still empty.
   */
  public static List<ColorInterval.ColorIntervalListener> listeners = Collections.emptyList();

  public static volatile ScheduledExecutorService delayedExecutor = null;
  /**
   * Backed by ConcurrentHashMap so report can iterate while sendEvent removes the session being
   * visited, without ConcurrentModificationException.
   */
  public Set<IntervalImpl> intervals = Collections.newSetFromMap(new ConcurrentHashMap<>());

  public ColorIntervalManagerImpl() {
  }

  @Override
  public void report(String tag, String event) {
    if (tag == null || tag.isEmpty()) {
      return;
    }
    for (IntervalImpl interval : intervals) {
      if (tag.equals(interval.key)) {
        interval.sendEvent(event);
      }
    }
  }

  @Override
  public List<String> getTags() {
    // Several sessions may share a key, so the set drops duplicates; list order is unspecified.
    Set<String> tags = new HashSet<>();
    for (IntervalImpl interval : intervals) {
      tags.add(interval.key);
    }
    return new ArrayList<>(tags);
  }

  @Override
  public ColorInterval.IntervalSession createSession(String key) {
    return new IntervalImpl(key, this);
  }

  public static class IntervalImpl implements ColorInterval.IntervalSession {

    public String key;
    public ColorIntervalManagerImpl manager;
    public long startTime;
    public volatile boolean cancelled;

    public IntervalImpl(String key, ColorIntervalManagerImpl manager) {
      cancelled = false;
      this.key = key;
      this.manager = manager;
    }

    @Override
    synchronized public void setDuration(long duration) {
      if (cancelled) {
        return;
      }
      if (NetTunnelConfig.isNetControlEnabled()) {
        NetController.getInstance().addTag(key);
      }
      if (NetTunnelConfig.isColorTagReportEnabled()) {
        if (listeners.isEmpty()) {
          listeners = ServiceLookup.loadServices(ColorInterval.ColorIntervalListener.class, null);
        }
        for (ColorInterval.ColorIntervalListener listener : listeners) {
          listener.onTagStart(key);
        }
      }
      manager.intervals.add(this);
      startTime = System.currentTimeMillis();
      if (ColorIntervalManagerImpl.delayedExecutor == null) {
        synchronized (ColorIntervalManagerImpl.class) {
          if (ColorIntervalManagerImpl.delayedExecutor == null) {
            ColorIntervalManagerImpl.delayedExecutor = Jarvis.newSingleThreadScheduledExecutor("ColorIntervalDelayedExecutor");
          }
        }
      }
      // For setDuration(5000), onTimeout runs about 5000 ms later on the executor thread; if the
      // session has already ended, the cancelled check in sendEvent turns it into a no-op.
      ColorIntervalManagerImpl.delayedExecutor.schedule(() -> {
        onTimeout();
      }, duration, TimeUnit.MILLISECONDS);
    }

    @Override
    synchronized public void sendEvent(String event) {
      if (cancelled) {
        return;
      }
      // Set before any other work so a timeout and a report racing on the same session end it only
      // once, since both calls synchronize on the session.
      cancelled = true;
      if (NetTunnelConfig.isNetControlEnabled()) {
        NetController.getInstance().removeTag(key);
      }
      long endTime = System.currentTimeMillis();
      manager.intervals.remove(this);
      if (NetTunnelConfig.isColorTagReportEnabled()) {
        if (listeners.isEmpty()) {
          listeners = ServiceLookup.loadServices(ColorInterval.ColorIntervalListener.class, null);
        }
        for (ColorInterval.ColorIntervalListener listener : listeners) {
          listener.onInterval(key, event, startTime, endTime);
        }
      }
    }

    private void onTimeout() {
      // With color tag reporting off, a timeout does not end the session, so it stays in the
      // active set until report or sendEvent ends it.
      if (NetTunnelConfig.isColorTagReportEnabled()) {
        sendEvent(TIMEOUT_REASON);
      }
    }
  }
}
