/*
 * A process-wide facade over a DegradeScheduler that ServiceRegistry finds when the single
 * instance is first built. Each call forwards to that scheduler if one was loaded. Otherwise
 * queries return fixed fallbacks (null maps, "DEFAULT", false) and write calls do nothing. runTask
 * with no scheduler cancels the task and calls the listener's onComplete, so the listener still
 * hears back. The lookup happens only once, so this instance never sees a service registered after
 * that first construction.
 */
package com.meituan.android.degrade.interfaces;

import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.profiling.FFPCollectRequest;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.serviceloader.ServiceRegistry;

import java.util.List;
import java.util.Map;

public class DegradeManager {

  /**
   * Being volatile, a thread that reads a non-null reference in getInstance also sees the fully
   * built object and its scheduler field.
   */
  public static volatile DegradeManager instance;
  // Robust hot-patch redirect
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Null when nothing was found or the lookup threw; every delegating method checks it before use.
   */
  public DegradeScheduler scheduler;

  public DegradeManager() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    // A patched constructor runs instead of the lookup below, and the lookup is skipped.
    if (PatchProxy.isSupport(args, this, redirect, 13941878)) {
      PatchProxy.accessDispatch(args, this, redirect, 13941878);
      return;
    }
    try {
      final List<DegradeScheduler> serviceList = ServiceRegistry
          .loadServices(DegradeScheduler.class, "DegradeSchedulerImpl");
      if (serviceList != null && !serviceList.isEmpty()) {
        scheduler = serviceList.get(0);
      }
    } catch (Exception e) {
      // No scheduler available; calls fall back to defaults.
    }
  }

  public static DegradeManager getInstance() {
    Object[] args = new Object[0];
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, null, redirect, 10038346)) {
      return (DegradeManager) PatchProxy.accessDispatch(args, null, redirect, 10038346);
    }
    // Double-checked locking: the outer read keeps later calls lock-free, and the inner check
    // stops two racing threads from each building an instance.
    if (instance == null) {
      synchronized (DegradeManager.class) {
        if (instance == null) {
          instance = new DegradeManager();
        }
      }
    }
    return instance;
  }

  public Map<String, String> getExperimentParams(String name) {
    Object[] args = {name};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8605693)) {
      return (Map<String, String>) PatchProxy.accessDispatch(args, this, redirect, 8605693);
    }
    if (scheduler != null) {
      return scheduler.getExperimentParams(name);
    }
    // Returns null, not an empty map, when there is no scheduler, so callers must check for null.
    return null;
  }

  public String getExpValue(String expName, String key) {
    Object[] args = {expName, key};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14175720)) {
      return (String) PatchProxy.accessDispatch(args, this, redirect, 14175720);
    }
    if (scheduler != null) {
      return scheduler.getExpValue(expName, key);
    }
    // With no scheduler, every key of every experiment reads as the literal "DEFAULT".
    return "DEFAULT";
  }

  public Map<String, Object> getFfpInfo(@NonNull FFPCollectRequest request) {
    Object[] args = {request};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 5105634)) {
      return (Map<String, Object>) PatchProxy.accessDispatch(args, this, redirect, 5105634);
    }
    if (scheduler != null) {
      return scheduler.getFfpInfo(request);
    }
    // Returns null when there is no scheduler, just as getExperimentParams does.
    return null;
  }

  public boolean isDegraded(String experimentName) {
    Object[] args = {experimentName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 12453244)) {
      return (Boolean) PatchProxy.accessDispatch(args, this, redirect, 12453244);
    }
    if (scheduler != null) {
      return scheduler.isDegraded(experimentName);
    }
    // With no scheduler, nothing counts as degraded, so callers take their normal path.
    return false;
  }

  public void clearExp(String expName) {
    Object[] args = {expName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 3326646)) {
      PatchProxy.accessDispatch(args, this, redirect, 3326646);
      return;
    }
    if (scheduler != null) {
      scheduler.clearExp(expName);
    }
  }

  public void recordExp(String expName) {
    Object[] args = {expName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9869341)) {
      PatchProxy.accessDispatch(args, this, redirect, 9869341);
      return;
    }
    if (scheduler != null) {
      scheduler.recordExp(expName);
    }
  }

  public void removeExp(String expName) {
    Object[] args = {expName};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 14938603)) {
      PatchProxy.accessDispatch(args, this, redirect, 14938603);
      return;
    }
    if (scheduler != null) {
      scheduler.removeExp(expName);
    }
  }

  /**
   * With no scheduler the list is dropped and no later query can see it.
   */
  public void setExpInfos(String name, List<DegradeExpInfo> expInfos) {
    Object[] args = {name, expInfos};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9121503)) {
      PatchProxy.accessDispatch(args, this, redirect, 9121503);
      return;
    }
    if (scheduler != null) {
      scheduler.setExpInfos(name, expInfos);
    }
  }

  public void runTask(DegradeTask task, DegradeListener listener) {
    Object[] args = {task, listener};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 8183422)) {
      PatchProxy.accessDispatch(args, this, redirect, 8183422);
      return;
    }
    if (scheduler != null) {
      scheduler.runTask(task, listener);
      return;
    }
    // Without a scheduler the task is cancelled and the listener told it is done.
    if (task != null) {
      // cancel runs before onComplete. A null task skips both calls, so the listener then hears
      // nothing at all.
      task.cancel();
      if (listener != null) {
        listener.onComplete();
      }
    }
  }

  public void runTask(DegradeTask task) {
    Object[] args = {task};
    ChangeQuickRedirect redirect = changeQuickRedirect;
    if (PatchProxy.isSupport(args, this, redirect, 9525769)) {
      PatchProxy.accessDispatch(args, this, redirect, 9525769);
      return;
    }
    // Same as the two-argument form with no listener; with no scheduler the task is still
    // cancelled.
    runTask(task, null);
  }

}
