/*
 * Routes activity results and back-press queries for an Activity through the ObservableRegistry
 * entry tied to that Activity. postActivityResult wraps the result in an ActivityResultAction and
 * dispatches it to the ActivityResultListener observers. Each action then calls back into
 * deliverActivityResult, which goes through invokeActivityResult to the listener. queryResultFlag
 * maps the BackPressHandler observers through ResultExtractor to get one Boolean.
 */
package com.meituan.android.pay.base.container;

import android.app.Activity;
import android.content.Intent;

import com.meituan.android.pay.base.utils.observable.ObservableRegistry;
import com.meituan.android.pay.base.utils.observable.interfaces.ActivityResultListener;
import com.meituan.android.pay.base.utils.observable.interfaces.BackPressHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ActivityResultHelper {
  
  public static ChangeQuickRedirect changeQuickRedirect;
  
  public static void postActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    // When PatchProxy.isSupport answers true, accessDispatch takes the call with the same
    // arguments and the dispatch below is skipped. queryResultFlag and invokeActivityResult use
    // the same guard, and return the dispatched value where the method has one.
    if (PatchProxy.isSupport(new Object[] { activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, null, changeQuickRedirect, 4028562)) {
      PatchProxy.accessDispatch(new Object[] { activity, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data }, null, changeQuickRedirect, 4028562);
      return;
    } 
    ObservableRegistry.ofExisting(activity).observersOf(ActivityResultListener.class)
      .dispatch(new ActivityResultAction(requestCode, resultCode, data));
  }
  
  public static boolean queryResultFlag(Activity activity) {
    if (PatchProxy.isSupport(new Object[] { activity }, null, changeQuickRedirect, 12760666))
      return ((Boolean)PatchProxy.accessDispatch(new Object[] { activity }, null, changeQuickRedirect, 12760666)).booleanValue(); 
    // map must yield a Boolean, because the result is cast and unboxed; a null result would throw
    // NullPointerException on unboxing.
    return ((Boolean)ObservableRegistry.ofExisting(activity).observersOf(BackPressHandler.class).map(ResultExtractor.INSTANCE)).booleanValue();
  }
  
  public static void deliverActivityResult(int requestCode, int resultCode, Intent data, ActivityResultListener listener) {
    invokeActivityResult(requestCode, resultCode, data, listener);
  }
  
  public static void invokeActivityResult(int requestCode, int resultCode, Intent data, ActivityResultListener listener) {
    if (PatchProxy.isSupport(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, listener }, null, changeQuickRedirect, 6413258)) {
      PatchProxy.accessDispatch(new Object[] { Integer.valueOf(requestCode), Integer.valueOf(resultCode), data, listener }, null, changeQuickRedirect, 6413258);
      return;
    } 
    listener.onActivityResult(requestCode, resultCode, data);
  }
}
