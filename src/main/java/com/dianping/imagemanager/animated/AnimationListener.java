/*
 * Callbacks for an animation starting, stopping and changing its width and height.
 */
package com.dianping.imagemanager.animated;

public interface AnimationListener {
  void onStart();
  void onStop();
  void onSizeChanged(int width, int height);
}
