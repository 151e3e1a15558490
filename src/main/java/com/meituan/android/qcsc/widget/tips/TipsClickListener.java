/*
 * Adapts a QcscGuideTipsWindow to View.OnClickListener: each click is passed, with the clicked
 * view, to that window's handleClick.
 */
package com.meituan.android.qcsc.widget.tips;

import android.view.View;

public final class TipsClickListener implements View.OnClickListener {
  public final QcscGuideTipsWindow window;

  public TipsClickListener(QcscGuideTipsWindow window) {
    this.window = window;
  }

  public static View.OnClickListener create(QcscGuideTipsWindow window) {
    return new TipsClickListener(window);
  }

  @Override
  public void onClick(View v) {
    window.handleClick(v);
  }
}
