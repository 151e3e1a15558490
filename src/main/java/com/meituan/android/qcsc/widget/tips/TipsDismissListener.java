/*
 * Adapts a QcscGuideTipsWindow to PopupWindow.OnDismissListener: each dismissal calls that
 * window's notifyDismiss, and create only wraps the constructor.
 */
package com.meituan.android.qcsc.widget.tips;

import android.widget.PopupWindow;

public final class TipsDismissListener implements PopupWindow.OnDismissListener {
  public final QcscGuideTipsWindow window;

  public TipsDismissListener(QcscGuideTipsWindow window) {
    this.window = window;
  }

  public static PopupWindow.OnDismissListener create(QcscGuideTipsWindow window) {
    return new TipsDismissListener(window);
  }

  @Override
  public void onDismiss() {
    window.notifyDismiss();
  }
}
