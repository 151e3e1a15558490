/*
 * Intercepts activity launches that go through this Instrumentation subclass and records the
 * launching Intent in the shared MetricsRuntime start state before the parent MTInstrumentation
 * performs the launch. Every execStartActivity overload funnels into recordStartIntent, which
 * stores the intent and sets the state to START, or sets it to UNKNOWN when the intent is null.
 * There is one instance, built lazily by the nested holder and reached through getInstance. The
 * launch overloads, recordStartIntent and the outer getInstance first ask PatchProxy about the
 * static changeQuickRedirect, and when it claims the method they return the dispatched result
 * instead of running their own body.
 */
package com.meituan.metrics.instrumentation;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.UserHandle;

import com.meituan.android.common.metricx.utils.Logger;
import com.meituan.metrics.MetricsRuntime;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.arbiter.hook.MTInstrumentation;

/**
 * Instrumentation 用于监听 Activity 的启动过程
 */
public class MetricsInstrumentation extends MTInstrumentation {

  /**
   * Static redirect read at the start of each patchable method; PatchProxy.isSupport decides from
   * it, the argument array and the method's constant whether to divert the call.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * Holder idiom: the JVM initializes this nested class, and so builds INSTANCE, only on first
   * use, which makes creation lazy and one-time without explicit locking.
   */
  public static class SingletonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final MetricsInstrumentation INSTANCE = new MetricsInstrumentation();

    public static MetricsInstrumentation getInstance() {
      return INSTANCE;
    }
  }

  /**
   * Publishes the launch target to the MetricsRuntime singleton. A null intent only sets the state
   * to UNKNOWN and leaves any previously stored intent in place. A non-null intent is stored
   * first, and only then is the state set to START.
   */
  public final void recordStartIntent(Intent who) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who};
    // If a redirect claims this method, the whole call goes to PatchProxy.accessDispatch, and none
    // of the logging or state changes below run.
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 2271085)) {
      PatchProxy.accessDispatch(argObj, this, changeQuickRedirect, 2271085);
      return;
    }
    Logger.debugFormat("Metrics.BgExp", "setStartIntentInfo-Start: %s", who);
    if (who == null) {
      MetricsRuntime.getInstance().setStartState(MetricsRuntime.StartState.UNKNOWN);
    } else {
      MetricsRuntime.getInstance().setStartIntent(who);
      MetricsRuntime.getInstance().setStartState(MetricsRuntime.StartState.START);
    }
  }


  /**
   * Launch from an Activity without options: records the intent, then lets the parent class
   * perform the launch and returns its ActivityResult unchanged.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, Activity target,
      Intent intent, int requestCode) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who, contextThread, token, target, intent, requestCode};
    // When diverted, the dispatched object is cast to ActivityResult and returned, so the intent
    // is not recorded and super is not called.
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 10552274)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 10552274);
    }
    // Recording happens before super runs, so the runtime state already reads START even if the
    // launch then throws.
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
  }

  /**
   * Same record-then-delegate flow for a launch requested by a platform android.app.Fragment.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, Fragment target,
      Intent intent, int requestCode) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who, contextThread, token, target, intent, requestCode};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 8671881)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 8671881);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode);
  }

  /**
   * Activity launch with an options Bundle, which is passed to super untouched.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, Activity target,
      Intent intent, int requestCode, Bundle options) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who, contextThread, token, target, intent, requestCode, options};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 4893645)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 4893645);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
        options);
  }

  /**
   * Fragment launch with options; the intent is recorded before delegating, as in the other
   * overloads.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, Fragment target,
      Intent intent, int requestCode, Bundle options) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who, contextThread, token, target, intent, requestCode, options};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 12247965)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 12247965);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
        options);
  }

  /**
   * Variant that also carries a UserHandle, forwarded to super together with the options.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, Activity target,
      Intent intent, int requestCode, Bundle options, UserHandle user) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj =
        {who, contextThread, token, target, intent, requestCode, options, user};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 1963137)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 1963137);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
        options, user);
  }

  /**
   * Target given as a String rather than an Activity or Fragment; the string goes to super as is.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, String target,
      Intent intent, int requestCode, Bundle options, UserHandle user) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj =
        {who, contextThread, token, target, intent, requestCode, options, user};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 1019555)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 1019555);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
        options, user);
  }

  /**
   * String-target launch without a UserHandle; only the intent is inspected here.
   */
  @Override
  public Instrumentation.ActivityResult execStartActivity(
      Context who, IBinder contextThread, IBinder token, String target,
      Intent intent, int requestCode, Bundle options) {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {who, contextThread, token, target, intent, requestCode, options};
    if (PatchProxy.isSupport(argObj, this, changeQuickRedirect, 7005106)) {
      return (Instrumentation.ActivityResult) PatchProxy.accessDispatch(argObj, this,
          changeQuickRedirect, 7005106);
    }
    recordStartIntent(intent);

    return super.execStartActivity(who, contextThread, token, target, intent, requestCode,
        options);
  }

  /**
   * Private so outside code cannot construct another instance; the holder's INSTANCE is the one
   * shared object.
   */
  private MetricsInstrumentation() {
  }

  /**
   * Returns the holder's instance unless a redirect supports this static method; null is passed to
   * PatchProxy as the receiver because there is no instance to pass.
   */
  public static MetricsInstrumentation getInstance() {
    ChangeQuickRedirect changeQuickRedirect = MetricsInstrumentation.changeQuickRedirect;
    Object[] argObj = {};
    if (PatchProxy.isSupport(argObj, null, changeQuickRedirect, 8149267)) {
      return (MetricsInstrumentation) PatchProxy.accessDispatch(argObj, null, changeQuickRedirect,
          8149267);
    }
    return SingletonHolder.getInstance();
  }


}
