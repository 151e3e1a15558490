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
        Spanned text = getText();
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(textSize);
        int width = (int) Math.ceil(Layout.getDesiredWidth(text, paint));
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setMaxLines(getMaxLines());
        if (numberOfLines > 0) {
            builder.setEllipsize(TextUtils.TruncateAt.END);
        }
        return builder.build();
    }

    public float getTextSize() {
        return textSize;
    }

    public int getMaxLines() {
        return numberOfLines > 0 ? numberOfLines : Integer.MAX_VALUE;
    }
}
