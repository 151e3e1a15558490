/*
 * Keeps one process-wide list of IntentHandler objects and fans each dispatched action and Intent
 * out to them in registration order. Handlers join through register and leave through unregister.
 * IntentDispatcher subclasses call dispatch, which walks that shared list. Because the list is a
 * CopyOnWriteArrayList, each dispatch iterates a snapshot, so a handler may register or unregister
 * during a dispatch without breaking the loop.
 */
package com.meituan.msc.common.lib;

import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ListenerRegistry {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Static and public, so every dispatcher shares it. Duplicates are allowed, and a handler
   * registered twice receives each event twice.
   */
  public static final List<IntentHandler> listeners = new CopyOnWriteArrayList<>();

  public static abstract class IntentDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void dispatch(String action, Intent intent) {
      Object[] objArr = {action, intent};
      ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7846639)) {
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7846639);
        return;
      }
      // getListeners returns a raw List, hence the cast. The null check covers entries added
      // directly to the public list, since register refuses null.
      for (IntentHandler listener : (List<IntentHandler>) ListenerRegistry.getListeners()) {
        if (listener != null) {
          listener.onReceive(action, intent);
        }
      }
    }
  }

  public static List getListeners() {
    return listeners;
  }

  public static void register(IntentHandler intentHandler) {
    Object[] objArr = {intentHandler};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 4442282)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 4442282);
    } else if (intentHandler != null) {
      listeners.add(intentHandler);
    }
  }

  public static void unregister(IntentHandler intentHandler) {
    Object[] objArr = {intentHandler};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9896653)) {
      PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9896653);
    } else {
      // remove drops only the first equal entry, so a handler registered twice must be
      // unregistered twice.
      listeners.remove(intentHandler);
    }
  }
}
