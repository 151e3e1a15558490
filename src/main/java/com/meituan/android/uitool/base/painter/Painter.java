/*
 * Draws a picked element as a stroked outline with a label of its width and height in dp, placed
 * just above it. Subclasses reuse the two paints to draw further marks in the same color.
 */
package com.meituan.android.uitool.base.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.meituan.android.uitool.utils.DisplayUtils;

/**
 * Draws a picked element: its outline and its size in dp above it.
 */
public class Painter {

    public final Paint linePaint = new Paint();
    public final Paint textPaint = new Paint();

    public Painter() {
        linePaint.setColor(Color.rgb(0xFF, 0x66, 0x33));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
        textPaint.setColor(Color.rgb(0xFF, 0x66, 0x33));
        // The label height is 10 converted by DisplayUtils.toPx, so text keeps the same size
        // across screen densities.
        textPaint.setTextSize(DisplayUtils.toPx(10));
        textPaint.setAntiAlias(true);
    }

    public void drawElement(Canvas canvas, Rect rect) {
        canvas.drawRect(rect, linePaint);
        String size = DisplayUtils.px2dp(rect.width()) + "dp x " + DisplayUtils.px2dp(rect.height()) + "dp";
        // The y value is the text baseline, 4 px above the outline; for a rect with top 100 that
        // is 96. The max keeps the baseline at least one text height down: with top 10 and a 30 px
        // text size, the baseline is 30, so the label lands over the outline rather than being cut
        // off at the canvas top.
        canvas.drawText(size, rect.left, Math.max(textPaint.getTextSize(), rect.top - 4), textPaint);
    }
}
