/*
 * Draws an underline under the text range set through c, as a line background span called once per
 * laid-out line. drawBackground starts from the base ElementStyle. When a SpannableBuilder was
 * supplied through d, it reads TextStyleSpan and HeadingSpan entries in the range to pick the text
 * size and the paragraph or H1–H3 style. It then clips the range to the current line, measures its
 * width, shifts it by leading margins and alignment, and strokes a solid or dashed line below the
 * baseline. The Paint's color, style, path effect, stroke width and text size are saved first and
 * restored after drawing.
 */
package com.meituan.android.markdown.internal.spans;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineBackgroundSpan;

import com.meituan.android.markdown.theme.ElementStyle;
import com.meituan.android.markdown.theme.MarkdownTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.noties.markwon.core.spans.k;
import io.noties.markwon.SpannableBuilder;

import java.util.List;

/**
 * 为段落、标题等文本绘制下划线样式的Span
 * 用于实现段落和标题的下划线样式化
 */
public class LineStyleSpan implements LineBackgroundSpan, k {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Base style; its styles map also holds the per-element styles looked up by ElementType2.
     */
    public ElementStyle theme;
    /**
     * Converts theme.textSize and textSizeOverride to pixels through toPx.
     */
    public io.noties.markwon.utils.Dip converter;
    /**
     * Builder searched for size and style spans; while null only the base theme applies and
     * textSizeOverride is ignored.
     */
    public SpannableBuilder text;
    /**
     * Character range of the underline, end exclusive; both stay 0 until c is called, so nothing
     * is drawn before then.
     */
    public int start;    // 样式开始位置
    public int end;      // 样式结束位置

    /**
     * Alignment preference: 1 centers the line, 2 aligns it to the opposite edge
     */
    public Integer alignment = null;
    /**
     * 覆盖主题的文字大小
     */
    public Integer textSizeOverride = null;

    public LineStyleSpan(@NonNull ElementStyle theme, io.noties.markwon.utils.Dip converter) {
        if (PatchProxy.isSupport(new Object[]{theme, converter}, this, changeQuickRedirect, 9596252)) {
            PatchProxy.accessDispatch(new Object[]{theme, converter}, this, changeQuickRedirect, 9596252);
            return;
        }
        this.theme = theme;
        this.converter = converter;
    }

    @Override
    public void c(int start, int end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public void drawBackground(@NonNull Canvas canvas, @NonNull Paint p,
                               int leftX, int rightX,
                               int top, int baseline, int bottom,
                               @NonNull CharSequence text,
                               int start, int end,
                               int lineNumber) {
        if (PatchProxy.isSupport(new Object[]{canvas, p, leftX, rightX, top, baseline, bottom, text, start, end, lineNumber}, this, changeQuickRedirect, 10333404)) {
            PatchProxy.accessDispatch(new Object[]{canvas, p, leftX, rightX, top, baseline, bottom, text, start, end, lineNumber}, this, changeQuickRedirect, 10333404);
            return;
        }
        // Skips lines the range does not reach, and empty or inverted ranges; e.g. range 10..20 on
        // a line spanning 0..8 returns because 10 > 8.
        if (this.start > end || this.end < start || this.start >= this.end) {
            return;
        }
        // Paint state saved here is restored at the end, because the same Paint draws the line's
        // text.
        int paintColor = p.getColor();
        Paint.Style paintStyle = p.getStyle();
        PathEffect paintEffect = p.getPathEffect();
        float paintStrokeWidth = p.getStrokeWidth();
        float textSize = p.getTextSize();

        // Falls back to 16 px when the theme size is not positive; otherwise the theme size is
        // converted to pixels.
        float lineTextSize = theme.textSize > 0 ? converter.toPx(theme.textSize) : 16;

        boolean enabled = theme.enabled;
        int color = theme.color;
        float strokeWidth = theme.strokeWidth;
        ElementStyle.LineStyle lineStyle = theme.lineStyle;
        float verticalOffset = theme.offset;
        if (this.text != null) {
            List<SpannableBuilder.Span> spans = this.text.getSpans(this.start, this.end);
            ElementStyle paragraphStyle = this.theme.styles.get(MarkdownTheme.ElementType2.PARAGRAPH);
            // The first TextStyleSpan sets the size, applies the paragraph style and stops the
            // loop; a HeadingSpan seen before it only sets the size, and with no TextStyleSpan the
            // last HeadingSpan's size stands.
            for (SpannableBuilder.Span span : spans) {
                if (span.what instanceof TextStyleSpan) {
                    lineTextSize = ((TextStyleSpan) span.what).getTextSize();
                    if (paragraphStyle != null) {
                        enabled = paragraphStyle.enabled;
                        color = paragraphStyle.color;
                        strokeWidth = paragraphStyle.strokeWidth;
                        lineStyle = paragraphStyle.lineStyle;
                        verticalOffset = paragraphStyle.offset;
                    }
                    break;
                } else if (span.what instanceof HeadingSpan) {
                    lineTextSize = ((HeadingSpan) span.what).getTextSize();
                }
            }

            ElementStyle h1Style = this.theme.styles.get(MarkdownTheme.ElementType2.H1);
            ElementStyle h2Style = this.theme.styles.get(MarkdownTheme.ElementType2.H2);
            ElementStyle h3Style = this.theme.styles.get(MarkdownTheme.ElementType2.H3);
            // Every HeadingSpan is checked and a later match overwrites an earlier one, so a
            // heading style outranks the paragraph style; levels other than 1–3 change nothing.
            if (h1Style != null || h2Style != null || h3Style != null) {
                for (SpannableBuilder.Span span : spans) {
                    if (span.what instanceof HeadingSpan) {
                        HeadingSpan heading = (HeadingSpan) span.what;
                        if (heading.getLevel() == 1 && h1Style != null) {
                            enabled = h1Style.enabled;
                            color = h1Style.color;
                            strokeWidth = h1Style.strokeWidth;
                            lineStyle = h1Style.lineStyle;
                            verticalOffset = h1Style.offset;
                        } else if (heading.getLevel() == 2 && h2Style != null) {
                            enabled = h2Style.enabled;
                            color = h2Style.color;
                            strokeWidth = h2Style.strokeWidth;
                            lineStyle = h2Style.lineStyle;
                            verticalOffset = h2Style.offset;
                        } else if (heading.getLevel() == 3 && h3Style != null) {
                            enabled = h3Style.enabled;
                            color = h3Style.color;
                            strokeWidth = h3Style.strokeWidth;
                            lineStyle = h3Style.lineStyle;
                            verticalOffset = h3Style.offset;
                        }
                    }
                }
            }

            // The override, converted to pixels, replaces any size taken from spans.
            lineTextSize = textSizeOverride != null ? converter.toPx(textSizeOverride) : lineTextSize;
        }

        // Returns before the Paint is modified, so no restore is needed on this path.
        if (!enabled) {
            return;
        }

        // Measurement below uses the chosen size, so the line width follows it rather than the
        // Paint's own size.
        p.setTextSize(lineTextSize);

        int actualStart = Math.max(this.start, start);
        int actualEnd = Math.min(this.end, end);
        float width = p.measureText(text, actualStart, actualEnd);

        float x = 0.0f;
        if (actualStart > start) {
            x += p.measureText(text, start, actualStart);
        }

        // Adds every leading margin over the clipped range, using the first-line margin only when
        // lineNumber is 0.
        if (text instanceof Spanned) {
            LeadingMarginSpan[] spans =
                    ((Spanned) text).getSpans(actualStart, actualEnd, LeadingMarginSpan.class);
            for (LeadingMarginSpan span : spans) {
                x += span.getLeadingMargin(lineNumber == 0);
            }
        }

        // Adds to the offset already built; e.g. leftX 0, rightX 300, width 100 adds 100 when
        // centered or 200 for the opposite edge, and null or other values add nothing.
        if (alignment != null) {
            if (alignment == 1) {  // 居中
                x += (rightX - leftX - width) / 2.0f;
            } else if (alignment == 2) {  // 靠另一侧对齐
                x += (rightX - leftX - width);
            }
        }

        // y is the baseline plus half the stroke, a fifth of the text size and the style offset;
        // e.g. baseline 100, stroke 4, size 40, offset 0 gives y = 110.
        float startX = leftX + x;
        // 线条画在基线下方
        float y = baseline + strokeWidth / 2.0f + p.getTextSize() / 5.0f + verticalOffset;

        float textSize1 = p.getTextSize();

        // For styles other than DASHED, the Paint's existing path effect stays in place.
        p.setColor(color);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(strokeWidth);
        if (lineStyle == ElementStyle.LineStyle.DASHED) {
            // Dash length and gap are each half the text size, with a quarter phase; a size of 40
            // gives 20 on, 20 off, phase 10.
            PathEffect effect = new DashPathEffect(new float[]{textSize1 / 2, textSize1 / 2}, textSize1 / 4);
            p.setPathEffect(effect);
        }
        canvas.drawLine(startX, y, startX + width, y, p);

        // Restores every Paint property saved above, so text drawn afterwards is unaffected.
        p.setTextSize(textSize);
        p.setStrokeWidth(paintStrokeWidth);
        p.setPathEffect(paintEffect);
        p.setStyle(paintStyle);
        p.setColor(paintColor);
    }

    @Override
    public void a(Integer alignment) {
        this.alignment = alignment;
    }

    @Override
    public void b(Integer textSizeOverride) {
        this.textSizeOverride = textSizeOverride;
    }

    @Override
    public void d(SpannableBuilder text) {
        this.text = text;
    }
}
