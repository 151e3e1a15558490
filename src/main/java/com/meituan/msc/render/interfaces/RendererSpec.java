/*
 * Pairs a name and two integer type codes with a ValueProvider that yields a ShadowNode subtype on
 * demand.
 */
package com.meituan.msc.render.interfaces;

import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 渲染spec相关的类 */
public class RendererSpec<T extends ShadowNode> {
  public static ChangeQuickRedirect changeQuickRedirect;
  public String name;
  public int layoutType;
  public int viewType;
  public ValueProvider<T> provider;

  public RendererSpec(String name, int layoutType, int viewType, ValueProvider<T> provider) {
    Object[] objArr = {name, Integer.valueOf(layoutType), Integer.valueOf(viewType), provider};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 105990)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 105990);
      return;
    }
    this.name = name;
    this.layoutType = layoutType;
    this.viewType = viewType;
    this.provider = provider;
  }

  /**
   * Calls provider.get() on every call with no caching, so each call may yield a different node.
   * The provider set in the constructor must be non-null.
   */
  public T getValue() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1941999)) {
      return (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1941999);
    }
    return this.provider.get();
  }
}
