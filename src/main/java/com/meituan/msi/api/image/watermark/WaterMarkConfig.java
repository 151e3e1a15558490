/*
 * Holds the settings for a text watermark (text, color, alpha, size in pixels, rotation in
 * degrees) and builds them through the nested Builder. Callers set fields on Builder and then call
 * build(), which replaces every zero field with a default before passing the builder to the
 * constructor. The constructor copies the values out through Builder's static getters. Text size
 * is converted from dp to pixels on the way in, either by setTextSize or by the default in
 * build().
 */
package com.meituan.msi.api.image.watermark;

import com.meituan.msi.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaterMarkConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Opaque black in ARGB form, used when the color is left at 0.
   */
  public static final int DEFAULT_TEXT_COLOR = 0xff000000;
  /**
   * Alpha on the 0–255 scale that Paint.setAlpha takes; 15 makes the text faint.
   */
  public static final int DEFAULT_ALPHA = 15;
  /**
   * In dp; build() converts it with DisplayUtils.dp2px before storing it.
   */
  public static final float DEFAULT_TEXT_SIZE = 10f;
  /**
   * Degrees for Canvas.rotate; a negative value tilts the text counter-clockwise.
   */
  public static final float DEFAULT_ROTATION = -20f;
  public String text;
  public int textColor;
  public int alpha;
  public float textSize;
  public float rotation;

  /**
   * Copies builder values exactly as they are, with no defaults; only build() fills defaults in,
   * so a builder passed here directly keeps its zeros.
   */
  public WaterMarkConfig(Builder builder) {
    if (PatchProxy.isSupport(new Object[]{builder}, this, changeQuickRedirect, 16206510)) {
      PatchProxy.accessDispatch(new Object[]{builder}, this, changeQuickRedirect, 16206510);
      return;
    }
    this.text = Builder.getText(builder);
    this.textColor = Builder.getTextColor(builder);
    this.alpha = Builder.getAlpha(builder);
    this.textSize = Builder.getTextSize(builder);
    this.rotation = Builder.getRotation(builder);
  }

  public float getRotation() {
    return rotation;
  }

  public String getText() {
    return text;
  }

  public int getAlpha() {
    return alpha;
  }

  public int getTextColor() {
    return textColor;
  }

  public float getTextSize() {
    return textSize;
  }

  @Override
  public String toString() {
    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3100927)) {
      return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3100927);
    }
    return "WaterMarkConfig{" + "mWaterMarkText='" + text + '\'' +
        ", mWaterMarkTextColor=" + textColor +
        ", mWaterMarkTextSize=" + textSize +
        ", mWaterMarkRotation=" + rotation +
        '}';
  }

  /**
   * Mutable collector of watermark settings; each setter returns this so calls can be chained.
   * Zero in any field means unset, and build() replaces it.
   */
  public static class Builder {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String text;
    public int textColor;
    public int alpha;
    public float textSize;
    public float rotation;

    public Builder setRotation(float rotation) {
      this.rotation = rotation;
      return this;
    }

    public Builder setText(String text) {
      this.text = text;
      return this;
    }

    public Builder setAlpha(int alpha) {
      this.alpha = alpha;
      return this;
    }

    public Builder setTextColor(int textColor) {
      this.textColor = textColor;
      return this;
    }

    /**
     * Converts dp to pixels at once, so build() later sees a nonzero pixel value and keeps it; for
     * example setTextSize(10) stores dp2px(10).
     */
    public Builder setTextSize(float textSize) {
      if (PatchProxy.isSupport(new Object[]{new Float(textSize)}, this, changeQuickRedirect, 1604646)) {
        return (Builder) PatchProxy.accessDispatch(new Object[]{new Float(textSize)}, this, changeQuickRedirect, 1604646);
      }
      this.textSize = DisplayUtils.dp2px(textSize);
      return this;
    }

    /**
     * Treats 0 as unset: color 0 becomes opaque black, alpha 0 becomes 15, size 0 becomes
     * dp2px(10) and rotation 0 becomes -20, so passing 0 explicitly gives the same result as not
     * setting it. It writes the defaults into this builder and then hands the builder to the
     * constructor.
     */
    public WaterMarkConfig build() {
      if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 109101)) {
        return (WaterMarkConfig) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 109101);
      }
      if (this.textColor == 0) {
        this.textColor = DEFAULT_TEXT_COLOR;
      }
      if (this.alpha == 0) {
        this.alpha = DEFAULT_ALPHA;
      }
      if (this.textSize == 0f) {
        this.textSize = DisplayUtils.dp2px(DEFAULT_TEXT_SIZE);
      }
      if (this.rotation == 0f) {
        this.rotation = DEFAULT_ROTATION;
      }
      return new WaterMarkConfig(this);
    }

    /**
     * These static getters are how the WaterMarkConfig constructor reads the builder's fields.
     */
    public static String getText(Builder builder) {
      return builder.text;
    }

    public static int getTextColor(Builder builder) {
      return builder.textColor;
    }

    public static int getAlpha(Builder builder) {
      return builder.alpha;
    }

    public static float getTextSize(Builder builder) {
      return builder.textSize;
    }

    public static float getRotation(Builder builder) {
      return builder.rotation;
    }
  }
}
