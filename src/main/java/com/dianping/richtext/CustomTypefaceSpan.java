/*
 * Applies a given Typeface to the text the span covers. Both drawing and measuring pass through
 * the static applyTypeface, so the measured widths match the drawn glyphs. applyTypeface swaps in
 * the paint's typeface and imitates any bold or italic style that the old typeface had but the new
 * one lacks.
 */
package com.dianping.richtext;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CustomTypefaceSpan extends TypefaceSpan {
  public static ChangeQuickRedirect changeQuickRedirect;
  public Typeface typeface;

  /**
   * type is the family name handed to TypefaceSpan, but the typeface actually applied is the one
   * stored here.
   */
  public CustomTypefaceSpan(String type, Typeface typeface) {
    super(type);
    if(PatchProxy.isSupport(new Object[]{type,typeface},this,changeQuickRedirect,2972407)){
      PatchProxy.accessDispatch(new Object[]{type,typeface},this,changeQuickRedirect,2972407);
      return;
    }
    this.typeface = typeface;
  }

  @Override
  public void updateDrawState(TextPaint textPaint) {
    if(PatchProxy.isSupport(new Object[]{textPaint},this,changeQuickRedirect,10588570)){
      PatchProxy.accessDispatch(new Object[]{textPaint},this,changeQuickRedirect,10588570);
      return;
    }
    applyTypeface(textPaint, typeface);
  }

  @Override
  public void updateMeasureState(TextPaint textPaint) {
    if(PatchProxy.isSupport(new Object[]{textPaint},this,changeQuickRedirect,5111040)){
      PatchProxy.accessDispatch(new Object[]{textPaint},this,changeQuickRedirect,5111040);
      return;
    }
    // Measuring uses the same typeface as drawing, so line widths agree with what is rendered.
    applyTypeface(textPaint, typeface);
  }

  public static void applyTypeface(Paint paint, Typeface tf) {
    if(PatchProxy.isSupport(new Object[]{paint,tf},null,changeQuickRedirect,6587516)){
      PatchProxy.accessDispatch(new Object[]{paint,tf},null,changeQuickRedirect,6587516);
      return;
    }
    int oldStyle;
    Typeface old = paint.getTypeface();
    // A paint with no typeface counts as NORMAL style, so nothing gets faked.
    if (old == null) {
      oldStyle = 0;
    } else {
      oldStyle = old.getStyle();
    }

    // Keeps the style bits the old typeface had that tf lacks, e.g. an old BOLD_ITALIC (3) over a
    // NORMAL tf gives 3, so both fakes apply, while a BOLD tf gives 3 & ~1 = 2, so only the skew
    // applies; tf must not be null because its style is read here.
    int fake = oldStyle & ~tf.getStyle();
    if ((fake & Typeface.BOLD) != 0) {
      paint.setFakeBoldText(true);
    }

    if ((fake & Typeface.ITALIC) != 0) {
      // A negative horizontal skew slants the glyphs to imitate italics.
      paint.setTextSkewX(-0.25f);
    }

    paint.setTypeface(tf);
  }
}
