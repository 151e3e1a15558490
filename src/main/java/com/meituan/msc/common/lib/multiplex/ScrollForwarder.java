/*
 * Relays scroll positions to a listener that can be swapped at any time. The scroll source keeps
 * the same forwarder while the receiver changes. WebViewPool wires one forwarder into each view it
 * creates.
 */
package com.meituan.msc.common.lib.multiplex;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ScrollForwarder implements ScrollListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  public ScrollListener listener;

  public ScrollForwarder() {
  }

  @Override
  public void onScroll(int x, int y, int oldX, int oldY) {
    Object[] objArr = {Integer.valueOf(x), Integer.valueOf(y), Integer.valueOf(oldX), Integer.valueOf(oldY)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5287387)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5287387);
    } else if (this.listener != null) {
      this.listener.onScroll(x, y, oldX, oldY);
    }
  }

  public void setListener(ScrollListener listener) {
    this.listener = listener;
  }
}
