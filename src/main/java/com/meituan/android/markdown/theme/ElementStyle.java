package com.meituan.android.markdown.theme;

import android.graphics.Typeface;

import java.util.EnumMap;
import java.util.Map;

/**
 * How one kind of markdown element is drawn; sizes are in dp, the spans turn them into pixels.
 */
public class ElementStyle {
    public int textSize;
    public int color;
    public Typeface typeface;
    public int margin;
    public int indent;
    public int lineHeight;
    public int topPadding;
    public int bottomPadding;
    // the width kept for a list label; 0 takes the list span's default
    public int minLabelWidth;
    // the line drawn under the text by LineStyleSpan: whether, its width and style, and how far below
    public boolean enabled;
    public float strokeWidth;
    public LineStyle lineStyle;
    public float offset;
    // the styles of the elements a link or line lies in (paragraph, headings), by element type
    public final Map<MarkdownTheme.ElementType2, ElementStyle> styles = new EnumMap<>(MarkdownTheme.ElementType2.class);

    public enum LineStyle {
        SOLID, DASHED
    }
}
