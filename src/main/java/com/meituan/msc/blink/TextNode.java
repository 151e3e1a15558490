package com.meituan.msc.blink;

import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.views.text.TextTagSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A text of the blink renderer. Its text is made from its children in order: a raw text child gives
 * its label, an inline child holds a place of its size (scaleX by scaleY pixels) marked by a
 * {@link TextTagSpan}, a nested text gives its own text. It is laid out on one line per paragraph,
 * at its text size, within its line limit.
 */
public class TextNode extends BlinkTextBase {
    /**
     * The line limit; -1 when there is none.
     */
    public int numberOfLines = -1;
    public float textSize = PixelUtil.toPixelFromDIP(14f);
    public List<SpanChildPositioner> inlineChildren;
    /**
     * The size and first baseline of the text, in pixels, as the last {@link #measure} laid it out.
     */
    public float textWidth;
    public float textHeight;
    public float textBaseline;

    public TextNode(ReactContext context, int tag, String nodeName) {
        super(context, tag, nodeName);
    }

    public Spanned getText() {
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendText(text);
        return text;
    }

    private void appendText(SpannableStringBuilder text) {
        for (int i = 0; i < getChildCount(); i++) {
            LayoutNode child = getChild(i);
            if (child instanceof LabeledNode) {
                if (((LabeledNode) child).label != null) {
                    text.append(((LabeledNode) child).label);
                }
            } else if (child instanceof SpanChildPositioner) {
                SpanChildPositioner inline = (SpanChildPositioner) child;
                int start = text.length();
                text.append("\uFFFC");
                text.setSpan(new TextTagSpan(inline.tag, (int) inline.scaleX, (int) inline.scaleY),
                        start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else if (child instanceof TextNode) {
                ((TextNode) child).appendText(text);
            }
        }
    }

    public Layout getLayout() {
        return layoutFor(0, 0);
    }

    /**
     * Lays the text out at its desired width when the width mode is 0 (Yoga's undefined), exactly
     * at the width in mode 1, within it in mode 2, and keeps the text's size and first baseline.
     */
    public void measure(float width, int widthMode) {
        Layout layout = layoutFor(width, widthMode);
        float widest = 0;
        for (int i = 0; widthMode != 1 && i < layout.getLineCount(); i++) {
            widest = Math.max(widest, layout.getLineWidth(i));
        }
        textWidth = widthMode == 1 ? width : widest;
        textHeight = layout.getHeight();
        textBaseline = layout.getLineCount() > 0 ? layout.getLineBaseline(0) : 0;
    }

    private Layout layoutFor(float width, int widthMode) {
        TextPaint paint = makePaint();
        Spanned text = getText();
        if (widthMode == 1) {
            return makeLayout(text, paint, (int) width);
        }
        int desired = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        return makeLayout(text, paint, widthMode == 0 ? desired : Math.min(desired, (int) width));
    }

    private TextPaint makePaint() {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        return paint;
    }

    private Layout makeLayout(Spanned text, TextPaint paint, int width) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setMaxLines(getMaxLines());
        if (numberOfLines > 0) {
            builder.setEllipsize(TextUtils.TruncateAt.END);
        }
        return builder.build();
    }

    /**
     * Keeps an inline child once, however many layouts add it again.
     */
    public void addInlineChild(SpanChildPositioner child) {
        if (inlineChildren == null) {
            inlineChildren = new ArrayList<>();
        }
        if (!inlineChildren.contains(child)) {
            inlineChildren.add(child);
        }
    }

    public List<SpanChildPositioner> getInlineChildren() {
        return inlineChildren;
    }

    public float getTextSize() {
        return textSize;
    }

    public int getMaxLines() {
        return numberOfLines > 0 ? numberOfLines : Integer.MAX_VALUE;
    }
}
