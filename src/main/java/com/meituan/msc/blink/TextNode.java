package com.meituan.msc.blink;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import android.view.Gravity;

import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextTagSpan;

import java.util.ArrayList;
import java.util.List;

/**
 * A text of the blink renderer. Its text is made from its children in order: a raw text child gives
 * its label, an inline child holds a place of its size (scaleX by scaleY pixels) marked by a
 * {@link TextTagSpan}, a nested text gives its own text. It is laid out on one line per paragraph,
 * at its text size, within its line limit, in the style its blink manager set (colour, family,
 * weight, italic, alignment, ellipsis, white space, shadow; size, line height and letter spacing in
 * dp through its {@link TextAttributes}).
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
    public TextAttributes textAttributes;
    public int color = Color.BLACK;
    public String fontFamily;
    /**
     * 100 to 900, -1 when not set.
     */
    public int fontWeight = -1;
    /**
     * {@link Typeface#ITALIC} or {@link Typeface#NORMAL}, -1 when not set.
     */
    public int fontStyle = -1;
    /**
     * The horizontal {@link Gravity} of the text, {@link Gravity#NO_GRAVITY} when not set.
     */
    public int textAlign = Gravity.NO_GRAVITY;
    public int textBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
    public int justificationMode = Layout.JUSTIFICATION_MODE_NONE;
    /**
     * Where a text cut by its line limit shows the ellipsis; null to clip it.
     */
    public TextUtils.TruncateAt ellipsize = TextUtils.TruncateAt.END;
    public boolean noWrap;
    public float textShadowRadius;
    public int textShadowColor;
    public float textShadowOffsetX;
    public float textShadowOffsetY;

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
        paint.setTextSize(getTextSize());
        paint.setColor(color);
        paint.setTypeface(makeTypeface());
        if (textAttributes != null && textAttributes.getLetterSpacing() != 0) {
            paint.setLetterSpacing(PixelUtil.toPixelFromDIP(textAttributes.getLetterSpacing()) / paint.getTextSize());
        }
        if (textShadowRadius > 0 || textShadowOffsetX != 0 || textShadowOffsetY != 0) {
            paint.setShadowLayer(textShadowRadius, textShadowOffsetX, textShadowOffsetY, textShadowColor);
        }
        return paint;
    }

    private Typeface makeTypeface() {
        boolean italic = fontStyle == Typeface.ITALIC;
        Typeface typeface = Typeface.create(fontFamily, italic ? Typeface.ITALIC : Typeface.NORMAL);
        if (fontWeight > 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            typeface = Typeface.create(typeface, fontWeight, italic);
        }
        return typeface;
    }

    private Layout makeLayout(Spanned text, TextPaint paint, int width) {
        StaticLayout.Builder builder = StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(getAlignment())
                .setBreakStrategy(textBreakStrategy)
                .setMaxLines(getMaxLines());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setJustificationMode(justificationMode);
        }
        if (textAttributes != null && textAttributes.getLineHeight() > 0) {
            builder.setLineSpacing(PixelUtil.toPixelFromDIP(textAttributes.getLineHeight()) - paint.getFontSpacing(), 1f);
        }
        if (getMaxLines() != Integer.MAX_VALUE) {
            builder.setEllipsize(ellipsize);
        }
        return builder.build();
    }

    private Layout.Alignment getAlignment() {
        switch (textAlign) {
            case Gravity.RIGHT:
                return Layout.Alignment.ALIGN_OPPOSITE;
            case Gravity.CENTER_HORIZONTAL:
                return Layout.Alignment.ALIGN_CENTER;
            default:
                return Layout.Alignment.ALIGN_NORMAL;
        }
    }

    /**
     * Clears the style a previous layout set, before the styles of this one are applied.
     */
    public void reset() {
        color = Color.BLACK;
        fontFamily = null;
        fontWeight = -1;
        fontStyle = -1;
        textAlign = Gravity.NO_GRAVITY;
        justificationMode = Layout.JUSTIFICATION_MODE_NONE;
        ellipsize = TextUtils.TruncateAt.END;
        noWrap = false;
        textShadowRadius = 0;
        textShadowColor = 0;
        textShadowOffsetX = 0;
        textShadowOffsetY = 0;
    }

    /**
     * "left", "right", "center" or "justify" (left-aligned, stretched between the words); any
     * other value leaves the paragraph's own direction.
     */
    public void setTextAlign(String textAlign) {
        justificationMode = "justify".equals(textAlign) ? Layout.JUSTIFICATION_MODE_INTER_WORD
                : Layout.JUSTIFICATION_MODE_NONE;
        if ("left".equals(textAlign) || "justify".equals(textAlign)) {
            this.textAlign = Gravity.LEFT;
        } else if ("right".equals(textAlign)) {
            this.textAlign = Gravity.RIGHT;
        } else if ("center".equals(textAlign)) {
            this.textAlign = Gravity.CENTER_HORIZONTAL;
        } else {
            this.textAlign = Gravity.NO_GRAVITY;
        }
    }

    /**
     * "clip" cuts the text at its line limit without an ellipsis; "ellipsis" ends it with one.
     */
    public void setTextOverflow(String textOverflow) {
        if ("clip".equals(textOverflow)) {
            ellipsize = null;
        } else if ("ellipsis".equals(textOverflow)) {
            ellipsize = TextUtils.TruncateAt.END;
        }
    }

    /**
     * Where the ellipsis goes: "head", "middle" or "tail"; "clip" shows none.
     */
    public void setEllipsizeMode(String ellipsizeMode) {
        if ("head".equals(ellipsizeMode)) {
            ellipsize = TextUtils.TruncateAt.START;
        } else if ("middle".equals(ellipsizeMode)) {
            ellipsize = TextUtils.TruncateAt.MIDDLE;
        } else if ("tail".equals(ellipsizeMode)) {
            ellipsize = TextUtils.TruncateAt.END;
        } else if ("clip".equals(ellipsizeMode)) {
            ellipsize = null;
        }
    }

    /**
     * "nowrap" keeps the text on one line.
     */
    public void setWhiteSpace(String whiteSpace) {
        noWrap = "nowrap".equals(whiteSpace);
    }

    public void setTextShadowRadius(float radius) {
        textShadowRadius = PixelUtil.toPixelFromDIP(radius);
    }

    public void setTextShadowColor(int color) {
        textShadowColor = color;
    }

    /**
     * The shadow's offset, its "width" and "height" in dp.
     */
    public void setTextShadowOffset(ReadableMap offset) {
        textShadowOffsetX = offset != null && offset.hasKey("width") ? PixelUtil.toPixelFromDIP(offset.getDouble("width")) : 0;
        textShadowOffsetY = offset != null && offset.hasKey("height") ? PixelUtil.toPixelFromDIP(offset.getDouble("height")) : 0;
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

    /**
     * The size its text attributes give, in pixels, else its own.
     */
    public float getTextSize() {
        return textAttributes != null && textAttributes.getFontSize() > 0
                ? PixelUtil.toPixelFromDIP(textAttributes.getFontSize()) : textSize;
    }

    public int getMaxLines() {
        return noWrap ? 1 : numberOfLines > 0 ? numberOfLines : Integer.MAX_VALUE;
    }
}
