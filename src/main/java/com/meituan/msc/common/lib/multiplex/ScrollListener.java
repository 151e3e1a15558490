/*
 * Declares a callback for the new and previous scroll positions on both axes.
 */
package com.meituan.msc.common.lib.multiplex;

public interface ScrollListener {
  void onScroll(int x, int y, int oldX, int oldY);
}
