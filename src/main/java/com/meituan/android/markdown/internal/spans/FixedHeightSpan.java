/*
 * Forces each line it covers to a fixed height given in dp, placing all of it above the baseline
 * in the font metrics. A height of zero or less leaves the metrics as the font set them. Each
 * method defers to PatchProxy.accessDispatch when PatchProxy.isSupport reports true.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Paint;
import android.text.style.LineHeightSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.utils.Dip;

public class FixedHeightSpan implements LineHeightSpan {

    public static ChangeQuickRedirect changeQuickRedirect;
    public int height;
    public Dip dimensions;

    public FixedHeightSpan(int height, Dip dimensions) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(height), dimensions}, this, changeQuickRedirect, 10047978)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(height), dimensions}, this, changeQuickRedirect, 10047978);
            return;
        }
        this.height = height;
        this.dimensions = dimensions;
    }

    @Override
    public void chooseHeight(CharSequence text, int start, int end, int top, int bottom, Paint.FontMetricsInt fm) {
        if (PatchProxy.isSupport(new Object[]{text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(top), Integer.valueOf(bottom), fm}, this, changeQuickRedirect, 15692247)) {
            PatchProxy.accessDispatch(new Object[]{text, Integer.valueOf(start), Integer.valueOf(end), Integer.valueOf(top), Integer.valueOf(bottom), fm}, this, changeQuickRedirect, 15692247);
            return;
        }
        // Example with height 20 at 3 pixels per dp: ascent and top become -60, and descent and
        // bottom become 0, giving a 60-pixel line.
        if (height > 0) {
            // Always return a fixed line height, even if the text is empty.
            fm.ascent = fm.top = -dimensions.toPx(height);
            // The whole height is placed above the baseline, so the line takes exactly toPx(height)
            // pixels, with no descent.
            fm.descent = 0;
            // Bottom follows descent, so no room is kept below the baseline.
            fm.bottom = fm.descent;
        }
    }
}
