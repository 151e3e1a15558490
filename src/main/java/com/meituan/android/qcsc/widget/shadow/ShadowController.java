/*
 * Declares the calls a view offers for configuring a shadow drawn behind its content: toggling the
 * shadow, its color, radius and padding, plus the content's background color, corner radii,
 * insets, and a reset.
 */
package com.meituan.android.qcsc.widget.shadow;

import android.support.annotation.ColorInt;

public interface ShadowController {
  void setContentBackgroundColor(@ColorInt int color);

  void setEnableShadow(boolean enable);

  void setShadowColor(@ColorInt int color);

  void setShadowPadding(int left, int top, int right, int bottom);

  void setShadowRadius(float radius);

  /**
   * Corners are given clockwise, starting at the top left.
   */
  void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft);

  void setBgRadius(float radius);

  void setContentPadding(int left, int top, int right, int bottom);

  boolean isShadowEnabled();

  void reset();
}
