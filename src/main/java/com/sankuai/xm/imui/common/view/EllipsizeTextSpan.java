/*
 * Draws one string in place of the spanned characters, cut short and ended with an ellipsis when a
 * positive maximum width is set and the text is wider than it. The layout calls getSize first,
 * which measures the text, caches the width in mTextWidth and reports either the full or the
 * capped width. draw then uses that cached width to decide whether to cut, so truncation happens
 * only after getSize has run. A separate key-value map holds caller data that drawing never reads.
 */
package com.sankuai.xm.imui.common.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.text.style.ReplacementSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class EllipsizeTextSpan extends ReplacementSpan {
    public static final String DEFAULT_ELLIPSIS = "... ";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read and written only through getAttribute and putAttribute; measuring and drawing ignore
     * it.
     */
    public Map<String, Object> extras;
    public String mEllipsis;
    /**
     * Zero or less turns truncation off; a positive value below the measured text width caps both
     * the reported size and the drawn text.
     */
    public int mMaxWidth;
    public String mText;
    public int mTextColor;
    /**
     * Written only by getSize, so it stays 0 until the first measurement and draw never cuts
     * before then.
     */
    public float mTextWidth;

    public EllipsizeTextSpan(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy.isSupport reports true, the arguments go to PatchProxy.accessDispatch
        // and the body below is skipped; every method here that starts with this check follows the
        // same pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3460835)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3460835);
            return;
        }
        this.extras = new HashMap();
        // -16777216 is the ARGB int 0xFF000000, opaque black.
        this.mTextColor = -16777216;
        this.mMaxWidth = 0;
        this.mEllipsis = DEFAULT_ELLIPSIS;
        this.mText = text;
    }

    @Override // android.text.style.ReplacementSpan
    public void draw(@NonNull Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Object[] objArr = {canvas, charSequence, new Integer(start), new Integer(end), new Float(x), new Integer(top), new Integer(y), new Integer(bottom), paint};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11615076)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11615076);
            return;
        }
        canvas.save();
        // The color is set on the paint the layout passes in, and what gets drawn is mText, not
        // the spanned characters between start and end.
        paint.setColor(getTextColor());
        int maxWidth = this.mMaxWidth;
        // Example: with mMaxWidth 100 and an ellipsis measuring 20 px, breakText counts the
        // leading characters that fit in 80 px, say 12, and those 12 plus the ellipsis are drawn
        // at baseline y.
        if (maxWidth > 0 && maxWidth < this.mTextWidth) {
            // cut the text so that it fits together with the ellipsis
            canvas.drawText(this.mText.substring(0, paint.breakText(this.mText, 0, this.mText.length(), true, this.mMaxWidth - paint.measureText(this.mEllipsis), null)) + this.mEllipsis, x, y, paint);
        } else {
            canvas.drawText(this.mText, x, y, paint);
        }
        canvas.restore();
    }

    @Override // android.text.style.ReplacementSpan
    public int getSize(@NonNull Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Object[] objArr = {paint, charSequence, new Integer(start), new Integer(end), fontMetricsInt};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2996197)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2996197)).intValue();
        }
        // Example: paint top -30 and bottom 10 give a quarter line height of 10, and text bounds
        // 28 high give a half height of 14; top and ascent become -24 and descent and bottom
        // become 4, a 28-px box whose middle sits 10 px above the baseline.
        if (fontMetricsInt != null) {
            Rect rect = new Rect();
            paint.getTextBounds(this.mText, 0, this.mText.length(), rect);
            Paint.FontMetricsInt paintMetrics = paint.getFontMetricsInt();
            int quarterLineHeight = (paintMetrics.bottom - paintMetrics.top) / 4;
            int halfTextHeight = rect.height() / 2;
            int descent = halfTextHeight - quarterLineHeight;
            fontMetricsInt.top = -(halfTextHeight + quarterLineHeight);
            fontMetricsInt.ascent = fontMetricsInt.top;
            fontMetricsInt.descent = descent;
            fontMetricsInt.bottom = descent;
        }
        // Example: text measuring 150.6 px reports 100 when mMaxWidth is 100, and 150 when
        // mMaxWidth is 0, because the int cast drops the fraction.
        this.mTextWidth = paint.measureText(this.mText);
        int maxWidth = this.mMaxWidth;
        if (maxWidth > 0 && maxWidth < this.mTextWidth) {
            return maxWidth;
        }
        return (int) this.mTextWidth;
    }

    public <T> T getAttribute(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The cast is unchecked, so the caller's type argument decides the return type; a key that
        // was never put gives null.
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13933932) ? (T) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13933932) : (T) this.extras.get(key);
    }

    public String getText() {
        return this.mText;
    }

    public int getTextColor() {
        return this.mTextColor;
    }

    public void putAttribute(String key, Object value) {
        Object[] objArr = {key, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13355670)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13355670);
        } else {
            this.extras.put(key, value);
        }
    }

    public void setEllipsis(String ellipsis) {
        this.mEllipsis = ellipsis;
    }

    public void setMaxWidth(int maxWidth) {
        this.mMaxWidth = maxWidth;
    }

    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }
}
