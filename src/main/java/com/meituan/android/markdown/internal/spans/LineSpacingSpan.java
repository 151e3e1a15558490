/*
 * Raises the height of covered lines to a minimum given in dp by scaling ascent and descent, then
 * adds bottom padding below the baseline. The theme's values are copied once in the constructor.
 * PatchProxy.isSupport decides whether a call is dispatched elsewhere instead.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.Dip;

public class LineSpacingSpan implements LineHeightSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int lineHeight;
    public int topPadding;
    public int bottomPadding;
    public Dip dimensions;

    public LineSpacingSpan(ElementStyle theme, Dip dimensions) {
        if (PatchProxy.isSupport(new Object[]{theme, dimensions}, this, changeQuickRedirect, 6156591)) {
            PatchProxy.accessDispatch(new Object[]{theme, dimensions}, this, changeQuickRedirect, 6156591);
            return;
        }
        lineHeight = theme.lineHeight;
        topPadding = theme.topPadding;
        bottomPadding = theme.bottomPadding;
        this.dimensions = dimensions;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int spanstartv,
                             int lineHeight, Paint.FontMetricsInt fm) {
        if (PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(spanstartv), Integer.valueOf(lineHeight), fm}, this, changeQuickRedirect, 15566498)) {
            PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(spanstartv), Integer.valueOf(lineHeight), fm}, this, changeQuickRedirect, 15566498);
        } else if (fm != null && (fm.descent - fm.ascent) > 0) {
            // Reached only when metrics exist and the font height is positive, which also keeps
            // the later ratio from dividing by zero.
            int realHeight = (fm.descent - fm.ascent);
            int lineHeightPaddings = this.lineHeight > 0 ? dimensions.toPx(this.lineHeight) : 0;
            // The target is the larger of the configured height and the font height, so lines are
            // never shrunk.
            int dest = Math.max(lineHeightPaddings, realHeight);
            // Scaling ascent and descent by the same ratio keeps the baseline's relative position:
            // a realHeight of 40 with ascent -30 and descent 10 and a target of 60 gives ratio
            // 1.5, so ascent becomes -45 and descent 15.
            if (dest != realHeight && lineHeightPaddings > 0) {
                float ratio = dest * 1.0f / realHeight;
                fm.ascent = Math.round(ratio * fm.ascent);
                fm.descent = Math.round(ratio * fm.descent);
            }
            // The padding is added to descent after scaling, so it sits below the text and is not
            // itself scaled.
            if (bottomPadding > 0) {
                fm.descent += dimensions.toPx(bottomPadding);
            }
        }
    }
}
