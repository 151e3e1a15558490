/*
 * Builds a view's background from the layout's shape attributes and installs it when a shape type
 * above zero is set. The constructor reads the fill, border, corner and optional pressed and
 * disabled colors into fields. If neither pressed nor disabled colors were given, it builds a
 * single GradientDrawable. Otherwise it builds a StateListDrawable with a pressed, a disabled and
 * a default GradientDrawable that share one shape, border width and corner radius. The chosen
 * drawable is kept in background and applied through applyBackground.
 */
package com.meituan.android.qcsc.widget.shape;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.qcsc.widget.WidgetResources.Styleable;

public class ShapeHelper {
  /**
   * Values of the bg_shape attribute. SHAPE_NONE, the default, means no background is built.
   */
  public static final int SHAPE_NONE = 0;
  public static final int SHAPE_RECTANGLE = 1;

  public static final int SHAPE_OVAL = 2;

  /**
   * The drawable last passed to applyBackground. It stays null when shapeType is SHAPE_NONE.
   */
  public Drawable background;

  public int shapeType, fillColor, borderColor, borderWidth;

  /**
   * These default to fillColor and borderColor when their attributes are absent, so a state whose
   * colors are missing looks the same as the normal state.
   */
  public int pressedColor, pressedBorderColor;
  public int disabledColor, disabledBorderColor;

  public float cornerRadius;

  @NonNull
  public View view;
  @NonNull
  public Context context;

  /**
   * Passes -1 as defStyleRes, which makes the main constructor ignore defStyleAttr.
   */
  public ShapeHelper(@NonNull Context context, AttributeSet attrs, @NonNull View v, @AttrRes int defStyleAttr) {
    this(context, attrs, v, defStyleAttr, -1);
  }

  public ShapeHelper(@NonNull Context context, AttributeSet attrs, @NonNull View v, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
    this.context = context;
    this.view = v;
    TypedArray a;
    // With -1, attributes come only from the AttributeSet and the theme. Otherwise the given
    // default style attribute and resource also supply values.
    if (defStyleRes == -1)
      a = context.obtainStyledAttributes(attrs, Styleable.QcscWidget);
    else
      a = context.obtainStyledAttributes(attrs, Styleable.QcscWidget, defStyleAttr, defStyleRes);

    // When the attribute is absent, shapeType keeps its field default of 0 (SHAPE_NONE), and no
    // background is built.
    if (a.hasValue(Styleable.QcscWidget_qcsc_bg_shape)) {
      shapeType = a.getInteger(Styleable.QcscWidget_qcsc_bg_shape, SHAPE_NONE);
    }
    fillColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_color, Color.TRANSPARENT);
    borderColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_border_color, Color.TRANSPARENT);
    borderWidth = a.getDimensionPixelSize(Styleable.QcscWidget_qcsc_bg_shape_border_size, 0);
    // Read as a whole pixel size and stored as a float, so a fractional dimension is rounded.
    cornerRadius = a.getDimensionPixelSize(Styleable.QcscWidget_qcsc_bg_shape_corner, 0);
    boolean hasPressedColor = a.hasValue(Styleable.QcscWidget_qcsc_bg_shape_click_color);
    pressedColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_click_color, fillColor);
    boolean hasPressedBorderColor = a.hasValue(Styleable.QcscWidget_qcsc_bg_shape_border_click_color);
    pressedBorderColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_border_click_color, borderColor);
    // The state flags record whether an attribute was actually present, not whether its color
    // differs. For example, with shape 1 and only click_color set, stateBgColor is true, so a
    // state list is built in which the disabled state falls back to fillColor and borderColor.
    boolean stateBgColor = hasPressedColor || hasPressedBorderColor;
    boolean hasDisabledColor = a.hasValue(Styleable.QcscWidget_qcsc_bg_shape_disable_color);
    disabledColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_disable_color, fillColor);
    boolean hasDisabledBorderColor = a.hasValue(Styleable.QcscWidget_qcsc_bg_shape_border_disable_color);
    disabledBorderColor = a.getColor(Styleable.QcscWidget_qcsc_bg_shape_border_disable_color, borderColor);
    boolean disabledColorState = hasDisabledColor || hasDisabledBorderColor;

    a.recycle();
    if (shapeType > SHAPE_NONE) {
      if (!stateBgColor && !disabledColorState) {
        createNormalBackground();
      } else {
        createStateListBackground();
      }
    }
  }


  /**
   * Any shape value other than 1 or 2 leaves GradientDrawable's default rectangle shape. The
   * corner radius is applied to every shape.
   */
  public final GradientDrawable createShapeDrawable(int shape, int fillColor, int strokeColor, int strokeWidth, float cornerRadius) {
    GradientDrawable gradientDrawable = new GradientDrawable();
    switch (shape) {
      case SHAPE_RECTANGLE:
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        break;
      case SHAPE_OVAL:
        gradientDrawable.setShape(GradientDrawable.OVAL);
        break;
      default:
    }
    gradientDrawable.setColor(fillColor);
    gradientDrawable.setStroke(strokeWidth, strokeColor);
    gradientDrawable.setCornerRadius(cornerRadius);
    return gradientDrawable;
  }

  /**
   * StateListDrawable uses the first entry whose states match, so the order matters. Pressed is
   * checked before disabled, which means a pressed, disabled view shows the pressed colors. The
   * empty state set matches every state, so it has to come last, or it would hide the other two.
   */
  public final void createStateListBackground() {
    StateListDrawable drawable = new StateListDrawable();
    // pressed
    GradientDrawable pressedDrawable = createShapeDrawable(shapeType, pressedColor, pressedBorderColor, borderWidth, cornerRadius);
    drawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
    // disabled
    GradientDrawable disabledDrawable = createShapeDrawable(shapeType, disabledColor, disabledBorderColor, borderWidth, cornerRadius);
    // A negative attribute id matches when state_enabled is absent, that is, when the view is
    // disabled.
    drawable.addState(new int[]{-android.R.attr.state_enabled}, disabledDrawable);
    // default
    GradientDrawable normalDrawable = createShapeDrawable(shapeType, fillColor, borderColor, borderWidth, cornerRadius);
    drawable.addState(new int[]{}, normalDrawable);
    background = drawable;
    applyBackground(drawable);
  }

  public final void createNormalBackground() {
    GradientDrawable drawable = createShapeDrawable(shapeType, fillColor, borderColor, borderWidth, cornerRadius);
    background = drawable;
    applyBackground(drawable);
  }

  /**
   * Every background built here is installed through this method, which replaces whatever
   * background the view had before.
   */
  public void applyBackground(Drawable bg) {
    view.setBackground(bg);
  }
}
