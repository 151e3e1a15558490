/*
 * Places an inline child view, whose tag is attached to a text span, inside its parent's text
 * layout and returns its position in dp. computeChildPosition finds the TextTagSpan whose react
 * tag equals this node's tag and looks up its layout node. It skips spans hidden by ellipsis or
 * beyond the max line count. The x offset comes from the Layout's caret positions, adjusted for
 * right-to-left text; the y offset comes from getBaselineOffset. setTextNode must be called first,
 * or the result is {0, 0}.
 */
package com.meituan.msc.blink;

import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.modules.reporter.LogFormatter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.views.text.TextTagSpan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class SpanChildPositioner extends BlinkTextBase {

    /**
     * Checked at the start of every method and the constructor; when PatchProxy reports support,
     * the dispatched result is used instead of the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public int offsetX;
    public int offsetY;
    public float scaleX;
    public float scaleY;
    /**
     * Supplies text, text size and max lines; while null, computeChildPosition returns {0, 0}.
     */
    public TextNode textNode;

    /**
     * Returns the line's baseline pushed down by the larger below-baseline extent of two glyphs:
     * the nearest one before lineStart on this line and the nearest one from spanEndIndex up to
     * the line end. Example: baseline 40, bottoms 3 and 5, result 45; with neither glyph present
     * both extents stay 0 and the plain baseline is returned.
     */
    public final int getBaselineOffset(TextNode tv, Layout layout, int line, int lineStart, int spanEndIndex) {
        Object[] objArr = {tv, layout, new Integer(line), new Integer(lineStart), new Integer(spanEndIndex)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14925621)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14925621)).intValue();
        }
        int baseLineOffset = 0;
        int lastChar = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        String text = tv.getText().toString();
        // This Paint has only the node's text size set, so the measured glyph bounds ignore any
        // other settings of the layout's own paint.
        Paint textPaint = new Paint();
        textPaint.setTextSize(tv.getTextSize());
        Rect rect = new Rect();
        String textCenterAlign = "";
        // Searches backwards only when the position lies after the line's first character; the
        // line start is passed as the lower bound.
        if (lineStart > lastChar && lineStart > 0) {
            textCenterAlign = lastChar(lineStart, lastChar, text);
        }
        if (!TextUtils.isEmpty(textCenterAlign)) {
            // rect.bottom is how far the glyph reaches below the baseline, so it is positive for
            // descenders and 0 or less for most others.
            textPaint.getTextBounds(textCenterAlign, 0, 1, rect);
            baseLineOffset = rect.bottom;
        }
        int bottomOffset = 0;
        String textBottom = "";
        // Searches forwards only while spanEndIndex is inside both the line and the text.
        if (spanEndIndex < lineEnd && spanEndIndex < text.length()) {
            textBottom = nextChar(spanEndIndex, lineEnd, text);
        }
        if (!TextUtils.isEmpty(textBottom)) {
            textPaint.getTextBounds(textBottom, 0, 1, rect);
            bottomOffset = rect.bottom;
        }
        return (layout.getLineBaseline(line) + Math.max(baseLineOffset, bottomOffset)) + 0;
    }

    // Nearest character before the position, skipping '0' characters; empty if none.
    private String lastChar(int lineStart, int lastChar, String text) {
        String textCenterAlign = "";
        while (lineStart > lastChar && lineStart > 0) {
            char c = text.charAt(lineStart - 1);
            if (c != '0') {
                textCenterAlign = String.valueOf(c);
                break;
            }
            lineStart--;
        }
        return textCenterAlign;
    }

    // Nearest character from the position on, skipping '0' characters; empty if none.
    private String nextChar(int position, int lineEnd, String text) {
        String textBottom = "";
        while (position < lineEnd && position < text.length()) {
            char next = text.charAt(position);
            if (next != '0') {
                textBottom = String.valueOf(next);
                break;
            }
            position++;
        }
        return textBottom;
    }

    public float[] computeChildPosition(ReactContext context, TextNode root,
                                        Map<Integer, LayoutNode> nodeMap, int left, int top, int right, int bottom) {
        Object[] objArr = {context, root, nodeMap, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10200262)) {
            return (float[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10200262);
        }
        // Without a text node there are no max lines or metrics to use.
        if (textNode == null) {
            return new float[]{0.0f, 0.0f};
        }
        Spanned text = root.getText();
        Layout layout = root.getLayout();
        // The first span with this tag that passes every check below returns at once; later spans
        // are not looked at.
        TextTagSpan[] spans = text.getSpans(0, text.length(), TextTagSpan.class);
        int totalWidth = right - left;
        int totalHeight = bottom - top;
        for (TextTagSpan span : spans) {
            if (span.getReactTag() == this.tag) {
                LayoutNode lvb = nodeMap.get(span.getReactTag());
                // A missing node under this tag is logged as an error and never positioned. The loop
                // then moves on to the next span.
                if (lvb == null) {
                    ReporterLogger.log("[MPTextView@onLayout] ", "child null, tag: " + span.getReactTag());
                    if (!(context == null || context.getRuntimeDelegate() == null)) {
                        context.getRuntimeDelegate().reportMessage(LogFormatter.joinLogArgs("[MPTextView@onLayout] child is null",
                                " appId:" + context.getRuntimeDelegate().getAppId(),
                                " path:" + context.getRuntimeDelegate().getPagePath()));
                    }
                } else {
                    int spanStart = text.getSpanStart(span);
                    int spanEnd = text.getSpanEnd(span);
                    int spanLine = layout.getLineForOffset(spanStart);
                    // getEllipsisStart is relative to the line, hence the line start is added; a
                    // span on an ellipsized line is kept only if it starts before the ellipsis.
                    if (layout.getEllipsisCount(spanLine) <= 0
                            || spanStart < layout.getLineStart(spanLine) + layout.getEllipsisStart(spanLine)) {
                        // Spans on a line at or past the max line count, or starting at the line
                        // end, fall through, and if none qualifies the method returns {0, 0}.
                        if (spanLine < textNode.getMaxLines() && spanStart < layout.getLineEnd(spanLine)) {
                            int dx = 0;
                            int spanWidth = span.getWidth();
                            int spanHeight = span.getHeight();
                            int paddingLeft = span.getPadding(0);
                            span.getPadding(1);
                            span.getPadding(2);
                            int paddingBottom = span.getPadding(3);
                            boolean isRtl = layout.isRtlCharAt(spanStart);
                            boolean rtlParagraph = layout.getParagraphDirection(spanLine) == -1;
                            // For a span on the last character: with a right-to-left paragraph dx
                            // is the space left of the line; otherwise it is the line's right edge
                            // minus the span width, e.g. 200 − 30 = 170.
                            if (spanStart == text.length() - 1) {
                                if (rtlParagraph) {
                                    dx = totalWidth - ((int) layout.getLineWidth(spanLine));
                                } else {
                                    dx = (int) layout.getLineRight(spanLine);
                                    dx -= spanWidth;
                                }
                            } else {
                                // The primary caret is used when the character's direction matches
                                // the paragraph's, the secondary one otherwise.
                                if (rtlParagraph == isRtl) {
                                    dx = (int) layout.getPrimaryHorizontal(spanStart);
                                } else {
                                    dx = (int) layout.getSecondaryHorizontal(spanStart);
                                }
                                if (rtlParagraph) {
                                    // Mirrors the caret's distance from the line's right edge
                                    // against the total width: totalWidth 300, lineRight 280,
                                    // caret 100 gives 300 − 180 = 120.
                                    dx = totalWidth - (((int) layout.getLineRight(spanLine)) - dx);
                                }
                                if (isRtl) {
                                    // A right-to-left character's box extends to the left of its
                                    // caret.
                                    dx -= spanWidth;
                                }
                            }
                            int lineOutBounds = getBaselineOffset(textNode, layout, spanLine, spanStart, spanEnd);
                            dx += left;
                            // The child's bottom sits on the adjusted baseline: with top 10,
                            // baseline 45, height 20 and bottom padding 2, y is 33 px before
                            // conversion; x adds left and the left padding.
                            return new float[]{PixelUtil.pxToDp(dx + paddingLeft), PixelUtil.pxToDp(top + (lineOutBounds - spanHeight) - paddingBottom)};
                        }
                    }
                }
            }
        }
        return new float[]{0.0f, 0.0f};
    }

    /**
     * super runs before the redirect check, and any dispatched result is ignored.
     */
    public SpanChildPositioner(ReactContext context, int tag, String nodeName) {
        super(context, tag, nodeName);
        Object[] objArr = {context, new Integer(tag), nodeName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9864496)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9864496);
        }
    }

    public TextNode getTextNode() {
        return this.textNode;
    }

    /**
     * Must be set before computeChildPosition can return a real position.
     */
    public void setTextNode(TextNode textNode) {
        this.textNode = textNode;
    }
}
