package com.meituan.msc.views.text;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.uimanager.PixelUtil;

/**
 * The lines of a laid-out text, as the text layout event reports them.
 */
public class TextLayoutHelper {
    private static final String CAP_HEIGHT_MEASUREMENT_TEXT = "T";
    private static final String X_HEIGHT_MEASUREMENT_TEXT = "x";

    /**
     * One map a line, in dp: its text, x, y, width and height, with the paint's ascender,
     * descender, cap height and x height (as React Native's text layout event gives them).
     */
    public static WritableArray getLines(Spanned text, Layout layout, TextPaint paint, Context context) {
        Rect capBounds = new Rect();
        paint.getTextBounds(CAP_HEIGHT_MEASUREMENT_TEXT, 0, 1, capBounds);
        Rect xBounds = new Rect();
        paint.getTextBounds(X_HEIGHT_MEASUREMENT_TEXT, 0, 1, xBounds);
        WritableArray lines = Arguments.createArray();
        for (int i = 0; i < layout.getLineCount(); i++) {
            Rect bounds = new Rect();
            layout.getLineBounds(i, bounds);
            WritableMap line = Arguments.createMap();
            line.putDouble("x", PixelUtil.pxToDp(layout.getLineLeft(i)));
            line.putDouble("y", PixelUtil.pxToDp(bounds.top));
            line.putDouble("width", PixelUtil.pxToDp(layout.getLineWidth(i)));
            line.putDouble("height", PixelUtil.pxToDp(bounds.height()));
            line.putDouble("descender", PixelUtil.pxToDp(layout.getLineDescent(i)));
            line.putDouble("ascender", PixelUtil.pxToDp(-layout.getLineAscent(i)));
            line.putDouble("baseline", PixelUtil.pxToDp(layout.getLineBaseline(i)));
            line.putDouble("capHeight", PixelUtil.pxToDp(capBounds.height()));
            line.putDouble("xHeight", PixelUtil.pxToDp(xBounds.height()));
            line.putString("text", text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString());
            lines.pushMap(line);
        }
        return lines;
    }
}
