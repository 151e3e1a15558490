/*
 * Support Fragment that serves as its own lifecycle host and observable container. Each framework
 * lifecycle callback is paired with a LifecycleHost method that forwards to a LifecycleHelper
 * step. These steps run after the super call, except in onDestroy, where the step runs before it.
 * onCreate also registers the fragment with ObservableRegistry, and onActivityResult later sends
 * each result to the registered ActivityResultListener observers as a PayBaseFragmentResultAction.
 * That action calls back into dispatchActivityResult and then deliverActivityResult. The methods
 * with logic of their own first let PatchProxy take the call.
 */
package com.meituan.android.pay.base.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.meituan.android.pay.base.utils.lifecycle.LifecycleHelper;
import com.meituan.android.pay.base.utils.lifecycle.LifecycleHost;
import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.ObservableActivity;
import com.meituan.android.privacy.aop.PrivacyAop;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PayBaseFragment extends Fragment implements LifecycleHost, ObservableActivity {
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  /**
   * Does nothing when the fragment is detached, because getActivity then returns null.
   */
  public void finishActivity() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 10762620)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 10762620);
      return;
    }
    Activity activity = getActivity();
    if (activity != null)
      activity.finish(); 
  }
  
  /**
   * Reads the host Activity's Intent, and returns null instead of throwing while the fragment is
   * detached.
   */
  public Intent getIntent() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 4436579)) {
      return (Intent)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 4436579);
    }
    Activity activity = getActivity();
    return (activity != null) ? activity.getIntent() : null;
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, this, changeQuickRedirect, 3709554)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, this, changeQuickRedirect, 3709554);
      return;
    }
    // privacy hooks wrap the result delivery to the registered listeners
    PrivacyAop.beforeActivityResult();
    // super runs first; then one PayBaseFragmentResultAction holding all three values is applied
    // to every ActivityResultListener registered for this fragment.
    super.onActivityResult(requestCode, resultCode, data);
    ObservableRegistry.ofExisting(this).observersOf(ActivityResultListener.class)
      .dispatch(new PayBaseFragmentResultAction(requestCode, resultCode, data));
    PrivacyAop.afterActivityResult();
  }
  
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, 3577522)) {
      PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, 3577522);
      return;
    }
    // Order: super.onCreate, then LifecycleHelper.dispatchOnCreate through releaseResources, then
    // ObservableRegistry.of(this), whose entry for this fragment onActivityResult later reaches
    // through ofExisting.
    super.onCreate(savedInstanceState);
    releaseResources();
    ObservableRegistry.of(this);
  }
  
  @Override
  public void onDestroy() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14626394)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14626394);
      return;
    } 
    // Unlike the other callbacks, the destroy step goes to LifecycleHelper.destroy before
    // super.onDestroy runs.
    onLifecycleDestroyed();
    super.onDestroy();
  }
  
  @Override
  public void onPause() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 1312598)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 1312598);
      return;
    } 
    super.onPause();
    // onLoadComplete forwards to LifecycleHelper.dispatchOnPause, so the pause is reported after
    // the framework pause.
    onLoadComplete();
  }
  
  @Override
  public void onResume() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 14643288)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 14643288);
      return;
    }
    super.onResume();
    // onSaveState forwards to LifecycleHelper.dispatchOnResume, so the resume event follows the
    // framework resume.
    onSaveState();
  }
  
  @Override
  public void onSaveInstanceState(Bundle outState) {
    if (PatchProxy.isSupport(new Object[] { outState }, this, changeQuickRedirect, 1161334)) {
      PatchProxy.accessDispatch(new Object[] { outState }, this, changeQuickRedirect, 1161334);
      return;
    } 
    super.onSaveInstanceState(outState);
    // Saving state calls onActivityResult2, which forwards to LifecycleHelper.markCreated.
    onActivityResult2();
  }
  
  @Override
  public void onStart() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9707744)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9707744);
      return;
    } 
    super.onStart();
    // cancelRequests forwards to LifecycleHelper.dispatchOnStart after the framework start.
    cancelRequests();
  }
  
  @Override
  public void onStop() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3797293)) {
      PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3797293);
      return;
    } 
    super.onStop();
    // clearObservers forwards to LifecycleHelper.dispatchOnStop after the framework stop.
    clearObservers();
  }
  
  /**
   * Static entry used by PayBaseFragmentResultAction.accept; it only forwards to
   * deliverActivityResult, where the PatchProxy guard sits.
   */
  public static void dispatchActivityResult(int requestCode, int resultCode, Intent data, ActivityResultListener listener) {
    deliverActivityResult(requestCode, resultCode, data, listener);
  }
  
  public static void deliverActivityResult(int requestCode, int resultCode, Intent data, ActivityResultListener listener) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, listener }, null, changeQuickRedirect, 178559)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, listener }, null, changeQuickRedirect, 178559);
      return;
    }
    // listener must be non-null, or this call throws NullPointerException.
    listener.onActivityResult(requestCode, resultCode, data);
  }
  
  @Override
  public void clearObservers() {
    LifecycleHelper.dispatchOnStop(this);
  }
  
  @Override
  public void onLifecycleDestroyed() {
    LifecycleHelper.destroy(this);
  }
  
  /**
   * onRestoreState forwards to LifecycleHelper.release with this fragment.
   */
  @Override
  public void onRestoreState() {
    LifecycleHelper.release(this);
  }
  
  @Override
  public void onSaveState() {
    LifecycleHelper.dispatchOnResume(this);
  }
  
  /**
   * getLifecycle and getLifecycleRegistry both come from LifecycleHelper for this fragment,
   * replacing the support Fragment's own lifecycle.
   */
  @Override
  public android.arch.lifecycle.Lifecycle getLifecycle() {
    return LifecycleHelper.getLifecycle(this);
  }
  
  @Override
  public void onActivityResult2() {
    LifecycleHelper.markCreated(this);
  }
  
  /**
   * Passes the given owner to LifecycleHelper.bind together with this fragment.
   */
  @Override
  public void bindLifecycleOwner(android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
    LifecycleHelper.bind(this, lifecycleOwner);
  }
  
  @Override
  public void releaseResources() {
    LifecycleHelper.dispatchOnCreate(this);
  }
  
  @Override
  public android.arch.lifecycle.LifecycleRegistry getLifecycleRegistry() {
    return LifecycleHelper.getRegistry(this);
  }
  
  @Override
  public void onLoadComplete() {
    LifecycleHelper.dispatchOnPause(this);
  }
  
  @Override
  public void cancelRequests() {
    LifecycleHelper.dispatchOnStart(this);
  }
}
