/*
 * A plain View that draws only a shadow, handing all shadow state and drawing to a ShadowDelegate.
 * Each constructor ends in initAttributes, which reads the enable flag from the layout attributes,
 * builds a ShadowDelegateImpl and lets it read its own attributes for this view. After that,
 * onDraw passes the canvas to the delegate, and the ShadowController setters forward their values
 * to it. Enabling or disabling the shadow is the one setter here that also asks for a redraw.
 */
package com.meituan.android.qcsc.widget.shadow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.WidgetResources.Styleable;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegate;
import com.meituan.android.qcsc.widget.delegate.ShadowDelegateImpl;

public class ShadowView extends View implements ShadowController {

  /**
   * Created in initAttributes during construction, so it is set before any setter or onDraw can
   * run on a constructed view.
   */
  public ShadowDelegate delegate;

  public ShadowView(Context context) {
    this(context, null);
  }

  public ShadowView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initAttributes(context, attrs);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public ShadowView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initAttributes(context, attrs);
  }

  /**
   * Reads only the enable flag here, defaulting to true when the attribute is absent. The flag is
   * set on the new delegate before initShadow so that the delegate already knows it while it reads
   * the remaining shadow attributes from the same AttributeSet.
   */
  public final void initAttributes(Context context, AttributeSet attrs) {
    TypedArray a = context.obtainStyledAttributes(attrs, Styleable.QcscWidget);
    boolean enableShadow = a.getBoolean(Styleable.QcscWidget_qcsc_enableShadow, true);
    delegate = new ShadowDelegateImpl();
    delegate.setEnableShadow(enableShadow);
    delegate.initShadow(this, context, attrs);
    a.recycle();
  }

  /**
   * Draws nothing but the delegate's shadow.
   */
  @Override
  public void onDraw(Canvas canvas) {
    if (delegate != null) {
      delegate.drawShadow(canvas);
    }
  }

  /**
   * The padding is passed to the delegate's setShadowStyle with its four sides in the same order.
   */
  @Override
  public void setShadowPadding(int left, int top, int right, int bottom) {
    if (delegate != null) {
      delegate.setShadowStyle(left, top, right, bottom);
    }
  }

  @Override
  public void setBgRadius(float radius) {
    if (delegate != null) {
      delegate.setBgRadius(radius);
    }
  }

  /**
   * Maps to the delegate's content insets.
   */
  @Override
  public void setContentPadding(int left, int top, int right, int bottom) {
    if (delegate != null) {
      delegate.setContentInsets(left, top, right, bottom);
    }
  }

  @Override
  public void setContentBackgroundColor(int color) {
    if (delegate != null) {
      delegate.setContentBackgroundColor(color);
    }
  }

  @Override
  public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
    if (delegate != null) {
      delegate.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
    }
  }

  /**
   * Unlike the other setters, this dereferences the delegate without a null check. When the
   * requested state already matches, it returns early and skips the redraw. Otherwise invalidate
   * queues an onDraw so the shadow appears or disappears.
   */
  @Override
  public void setEnableShadow(boolean enable) {
    if (delegate.isShadowEnabled() == enable) {
      return;
    }
    delegate.setEnableShadow(enable);
    invalidate();
  }

  @Override
  public boolean isShadowEnabled() {
    return delegate.isShadowEnabled();
  }

  @Override
  public void reset() {

  }

  @Override
  public void setShadowColor(@ColorInt int color) {
    if (delegate != null) {
      delegate.setShadowColor(color);
    }
  }

  @Override
  public void setShadowRadius(float radius) {
    if (delegate != null) {
      delegate.setShadowRadius(radius);
    }
  }
}
