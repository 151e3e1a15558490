/*
 * Forces every line it covers to one fixed pixel height by rewriting the font metrics the text
 * layout passes to chooseHeight. The constructor rounds the requested height up once. Each
 * chooseHeight call then tests descent, descent minus ascent, bottom minus ascent and bottom minus
 * top against that height, in that order. The first test that exceeds the height picks how the
 * metrics are clipped, and if none does, top and bottom are padded out to reach the height.
 */
package com.sankuai.waimai.machpro.component.text;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FixedLineHeightSpan implements LineHeightSpan {
    public static ChangeQuickRedirect changeQuickRedirect;

    public int height;

    public FixedLineHeightSpan(float lineHeight) {
        // When a patch is installed for this method, the call is forwarded to it and the body is
        // skipped; the same check opens every method here.
        if (PatchProxy.isSupport(new Object[]{new Float(lineHeight)}, this, changeQuickRedirect, 2969755)) {
            PatchProxy.accessDispatch(new Object[]{new Float(lineHeight)}, this, changeQuickRedirect, 2969755);
            return;
        }
        // Rounded up, so a request of 20.3 becomes 21 and the line is never shorter than asked.
        this.height = (int) Math.ceil(lineHeight);
    }

    @Override
    public void chooseHeight(
            CharSequence text, int start, int end, int spanstartv, int v, Paint.FontMetricsInt fontMetricsInt) {
        if (PatchProxy.isSupport(
                new Object[]{text, new Integer(start), new Integer(end), new Integer(spanstartv), new Integer(v),
                        fontMetricsInt}, this, changeQuickRedirect, 9875002)) {
            PatchProxy.accessDispatch(
                    new Object[]{text, new Integer(start), new Integer(end), new Integer(spanstartv), new Integer(v),
                            fontMetricsInt}, this, changeQuickRedirect, 9875002);
            return;
        }

        // Even the part below the baseline is taller than the line, so the line is cut to span
        // from the baseline down; Math.min here always yields height.
        if (fontMetricsInt.descent > this.height) {
            // 通过裁剪使基线底对齐行高
            fontMetricsInt.bottom = Math.min(this.height, fontMetricsInt.descent);
            fontMetricsInt.descent = fontMetricsInt.bottom;
            fontMetricsInt.ascent = 0;
            fontMetricsInt.top = 0;
        } else if (fontMetricsInt.descent - fontMetricsInt.ascent > this.height) {
            // 通过裁剪使基线上对齐行高
            fontMetricsInt.bottom = fontMetricsInt.descent;
            // Keeps descent and lifts top so that bottom minus top equals height; for example,
            // height 20 with ascent -18 and descent 5 gives top and ascent -15.
            fontMetricsInt.top = -this.height + fontMetricsInt.descent;
            fontMetricsInt.ascent = fontMetricsInt.top;
        } else if (fontMetricsInt.bottom - fontMetricsInt.ascent > this.height) {
            // 减小 bottom
            fontMetricsInt.top = fontMetricsInt.ascent;
            // Ascent to descent fits, so only the padding below is cut, making bottom minus ascent
            // equal height.
            fontMetricsInt.bottom = this.height + fontMetricsInt.ascent;
        } else if (fontMetricsInt.bottom - fontMetricsInt.top > this.height) {
            // 减小 top
            fontMetricsInt.top = fontMetricsInt.bottom - this.height;
        } else {
            // 扩大 top/bottom
            int fontBoxHeight = fontMetricsInt.bottom - fontMetricsInt.top;
            int extraPadding = this.height - fontBoxHeight;
            // The odd pixel goes on top: height 30 with a 25px box gives 3 above and 2 below.
            double extraPaddingTop = Math.ceil(extraPadding / 2f);
            double extraPaddingBottom = Math.floor(extraPadding / 2f);
            fontMetricsInt.top -= extraPaddingTop;
            fontMetricsInt.bottom += extraPaddingBottom;
            // Ascent and descent follow the widened top and bottom, so the whole extra space
            // counts as line height.
            fontMetricsInt.ascent = fontMetricsInt.top;
            fontMetricsInt.descent = fontMetricsInt.bottom;
        }
    }
}
