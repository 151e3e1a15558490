/*
 * Lazily builds one shared pool with two slots, primary and secondary, each holding at most one
 * prebuilt MTWebView that is handed out once. createWebView, usually via preload, fills a slot and
 * records the view's ScrollForwarder under the view's toString key. takeWebView empties a slot,
 * removes that key and binds the forwarder to the caller's listener, so the handed-out view's
 * scrolls reach that caller. The pool also holds a string-keyed parameter map. Only instance
 * creation is synchronized.
 */
package com.meituan.msc.common.lib.multiplex;

import android.content.Context;

import com.meituan.mtwebkit.MTWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WebViewPool {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Holds one entry per pooled view, from creation until takeWebView hands the view out.
   */
  public Map<String, ScrollForwarder> webViews;
  public MTWebView primaryWebView;
  public MTWebView secondaryWebView;
  /**
   * volatile so the double-checked locking in getInstance publishes a fully constructed pool.
   */
  public static volatile WebViewPool instance;
  public Map<String, Object> params;
  /**
   * Set true when a slot is first filled and never reset here, so after a take the flag stays true
   * while the slot is null.
   */
  public boolean primaryActive;
  public boolean secondaryActive;

  public WebViewPool() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16482046)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16482046);
      return;
    }
    this.webViews = new HashMap();
    this.params = new ConcurrentHashMap();
    this.primaryActive = false;
    this.secondaryActive = false;
  }

  public static WebViewPool getInstance() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 9129133)) {
      return (WebViewPool) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 9129133);
    } else if (instance == null) {
      // The second null check inside the lock stops two threads that both saw null from building
      // two pools.
      synchronized (WebViewPool.class) {
        if (instance == null) {
          instance = new WebViewPool();
        }
      }
    }
    return instance;
  }

  /**
   * needNewTab picks the slot: true takes the primary, false the secondary. The choice tests the
   * active flag rather than the field, so once a slot has been taken, a second take of that slot
   * returns null.
   */
  public final MTWebView takeWebView(ScrollListener listener, boolean needNewTab) {
    Object[] objArr = {listener, Boolean.valueOf(needNewTab)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14693582)) {
      return (MTWebView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14693582);
    }
    MTWebView target = null;
    if (needNewTab && isPrimaryActive()) {
      target = this.primaryWebView;
      this.primaryWebView = null;
    } else if (!needNewTab && isSecondaryActive()) {
      MTWebView target2 = this.secondaryWebView;
      this.secondaryWebView = null;
      target = target2;
    }
    if (target != null) {
      // remove returns the forwarder that createWebView stored before filling the slot. Rebinding
      // it sends the view's later scrolls to the new listener.
      this.webViews.remove(target.toString()).setListener(listener);
    }
    return target;
  }

  /**
   * Returns without effect when the requested slot already holds a view, so a filled slot is never
   * overwritten. For example, isPrimary=true with a primary present does nothing.
   */
  public final void createWebView(String url, Context context, boolean isPrimary) {
    Object[] objArr = {url, context, Boolean.valueOf(isPrimary)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3432764)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3432764);
    } else if (!isPrimary || !hasPrimaryWebView()) {
      if (isPrimary || !hasSecondaryWebView()) {
        final ScrollForwarder forwarder = new ScrollForwarder();
        // Keeps the default scroll handling through super, then forwards to the captured
        // forwarder, which drops events until a taker binds a listener.
        MTWebView webView = new MTWebView(url, context) {
          @Override
          public void onScrollChanged(int x, int y, int oldX, int oldY) {
            super.onScrollChanged(x, y, oldX, oldY);
            forwarder.onScroll(x, y, oldX, oldY);
          }
        };
        this.webViews.put(webView.toString(), forwarder);
        if (isPrimary) {
          this.primaryActive = true;
          this.primaryWebView = webView;
          return;
        }
        this.secondaryActive = true;
        this.secondaryWebView = webView;
      }
    }
  }

  public MTWebView obtainPrimary(ScrollListener listener) {
    Object[] objArr = {listener};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8458097)) {
      return (MTWebView) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8458097);
    }
    return takeWebView(listener, true);
  }

  /**
   * Targets the primary slot while primaryActive is false and the secondary afterwards. The first
   * call builds the primary and the second builds the secondary; a third does nothing while the
   * secondary is untaken. Because primaryActive never resets, preload never refills the primary.
   */
  public void preload(String url, Context context) {
    Object[] objArr = {url, context};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12663791)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12663791);
    } else {
      createWebView(url, context, !isPrimaryActive());
    }
  }

  public Map<String, Object> getParams() {
    return this.params;
  }

  /**
   * Checks that both slots are filled rather than the flags, so this is false as soon as either
   * view is taken.
   */
  public boolean isBothCreated() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 12430124)) {
      return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 12430124)).booleanValue();
    }
    return hasPrimaryWebView() && hasSecondaryWebView();
  }

  public boolean isSecondaryActive() {
    return this.secondaryActive;
  }

  public boolean hasSecondaryWebView() {
    return this.secondaryWebView != null;
  }

  public boolean isPrimaryActive() {
    return this.primaryActive;
  }

  public boolean hasPrimaryWebView() {
    return this.primaryWebView != null;
  }

  public void putParam(String key, Object value) {
    Object[] objArr = {key, value};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13370686)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13370686);
    } else {
      // ConcurrentHashMap rejects nulls. Concatenation turns a null key into the string "null",
      // and a null value is replaced by an empty string.
      this.params.put("" + key, value == null ? "" : value);
    }
  }
}
