package com.meituan.msc.mmpviews.text;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;

import com.meituan.android.msc.yoga.YogaUnit;
import com.meituan.android.msc.yoga.YogaValue;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.uimanager.ContainerHostCallbacks;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ReactShadowNodeImpl;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msi.api.component.input.LetterSpacingSpan;
import com.meituan.msc.views.text.TextAttributes;
import com.meituan.msc.views.text.TextShadowConfig;
import com.meituan.msc.views.text.TextTagSpan;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The base of the text nodes (the text and its virtual spans): laid out as the mini-program's own
 * components are, holding the text props (size, colour, letter spacing, alignment, line limit,
 * font padding, break strategy) and building a text's spannable from its children, as React
 * Native's base text node does: a raw text child gives its string, a nested text node its own
 * text with its spans, any other child (with inline views) a placeholder {@link TextTagSpan} of
 * its style size. Guesses: the default size 14 dp (React Native's), a colour given as a number,
 * an inline child's size its point width and height (0 for any other unit).
 */
public class MPBaseTextShadowNode extends MPLayoutShadowNode {
    public static final int DEFAULT_FONT_SIZE_DP = 14;
    private static final String INLINE_VIEW_PLACEHOLDER = "0";

    @Nullable
    public final TextShadowConfig textShadowConfig;
    public final TextAttributes textAttributes = new TextAttributes();
    public boolean isColorSet;
    public int color;
    public int textAlign = Gravity.NO_GRAVITY;
    // -1: no line limit.
    public int numberOfLines = -1;
    public boolean includeFontPadding = true;
    public int textBreakStrategy =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : Layout.BREAK_STRATEGY_HIGH_QUALITY;
    public int hyphenationFrequency =
            Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? 0 : Layout.HYPHENATION_FREQUENCY_NONE;
    public int justificationMode = 0;
    public boolean containsImages;
    // The inline children by tag, from the last spannable built with inline views; null without.
    @Nullable
    public Map<Integer, ShadowNode> inlineViews;

    public MPBaseTextShadowNode() {
        this(null);
    }

    public MPBaseTextShadowNode(@Nullable TextShadowConfig config) {
        textShadowConfig = config;
        textAttributes.setFontSize(PixelUtil.toPixelFromDIP(DEFAULT_FONT_SIZE_DP));
    }

    /**
     * The text built from the node's children (after {@code text}, when given), with the spans of
     * each text node over its part; with {@code supportsInlineViews} other children are placed by
     * a {@link TextTagSpan} and kept in the node's {@code inlineViews}. The callbacks are those of
     * the layout pass that asks.
     */
    public static Spannable buildSpannable(MPBaseTextShadowNode node, @Nullable String text,
                                           boolean supportsInlineViews, ContainerHostCallbacks callbacks) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        List<SpanOp> ops = new ArrayList<>();
        Map<Integer, ShadowNode> inlineViews = supportsInlineViews ? new HashMap<Integer, ShadowNode>() : null;
        if (text != null) {
            sb.append(text);
        }
        buildSpannedFromNode(node, sb, ops, inlineViews);
        node.containsImages = inlineViews != null && !inlineViews.isEmpty();
        node.inlineViews = inlineViews;
        // The outer node's spans first, so a nested node's spans of the same kind win.
        for (int i = ops.size() - 1; i >= 0; i--) {
            SpanOp op = ops.get(i);
            sb.setSpan(op.what, op.start, op.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sb;
    }

    private static void buildSpannedFromNode(MPBaseTextShadowNode node, SpannableStringBuilder sb,
                                             List<SpanOp> ops, @Nullable Map<Integer, ShadowNode> inlineViews) {
        int start = sb.length();
        for (int i = 0; i < node.getChildCount(); i++) {
            ReactShadowNodeImpl child = node.getChildAt(i);
            if (child instanceof MPRawTextShadowNode) {
                String childText = child.getText();
                if (childText != null) {
                    sb.append(childText);
                }
            } else if (child instanceof MPBaseTextShadowNode) {
                buildSpannedFromNode((MPBaseTextShadowNode) child, sb, ops, inlineViews);
            } else if (inlineViews != null) {
                int childStart = sb.length();
                sb.append(INLINE_VIEW_PLACEHOLDER);
                ops.add(new SpanOp(childStart, sb.length(), new TextTagSpan(child.getReactTag(),
                        (int) pointSize(child.getStyleWidth()), (int) pointSize(child.getStyleHeight()))));
                inlineViews.put(child.getReactTag(), child);
            }
            child.markUpdateSeen();
        }
        int end = sb.length();
        if (end > start) {
            if (node.isColorSet) {
                ops.add(new SpanOp(start, end, new ForegroundColorSpan(node.color)));
            }
            float fontSize = node.textAttributes.getFontSize();
            ops.add(new SpanOp(start, end, new AbsoluteSizeSpan((int) Math.ceil(fontSize))));
            float letterSpacing = node.textAttributes.getLetterSpacing();
            if (letterSpacing != 0 && fontSize > 0) {
                ops.add(new SpanOp(start, end, LetterSpacingSpan.fromRatio(letterSpacing, fontSize)));
            }
        }
    }

    private static float pointSize(@Nullable YogaValue value) {
        return value != null && value.unit == YogaUnit.POINT ? value.value : 0;
    }

    private static final class SpanOp {
        final int start;
        final int end;
        final Object what;

        SpanOp(int start, int end, Object what) {
            this.start = start;
            this.end = end;
            this.what = what;
        }
    }

    /**
     * Turns props into the ones the node's setters take before they are applied; none by default.
     */
    public void preprocessProps(JSONObject props) throws JSONException {
    }

    @Override
    public void updateProps(JSONObject properties) {
        try {
            preprocessProps(properties);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        super.updateProps(properties);
    }

    @ReactProp(name = "fontSize")
    public void setFontSize(float fontSize) {
        textAttributes.setFontSize(PixelUtil.toPixelFromDIP(fontSize > 0 ? fontSize : DEFAULT_FONT_SIZE_DP));
        markUpdated();
    }

    @ReactProp(name = "color")
    public void setColor(@Nullable Integer color) {
        isColorSet = color != null;
        if (isColorSet) {
            this.color = color;
        }
        markUpdated();
    }

    /**
     * In pixels.
     */
    @ReactProp(name = "letterSpacing")
    public void setLetterSpacing(float letterSpacing) {
        textAttributes.setLetterSpacing(letterSpacing);
        markUpdated();
    }

    @ReactProp(name = "numberOfLines")
    public void setNumberOfLines(int numberOfLines) {
        this.numberOfLines = numberOfLines <= 0 ? -1 : numberOfLines;
        markUpdated();
    }

    @ReactProp(name = "textAlign")
    public void setTextAlign(@Nullable String textAlign) {
        justificationMode = 0;
        if ("justify".equals(textAlign)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                justificationMode = Layout.JUSTIFICATION_MODE_INTER_WORD;
            }
            this.textAlign = Gravity.LEFT;
        } else if ("left".equals(textAlign)) {
            this.textAlign = Gravity.LEFT;
        } else if ("right".equals(textAlign)) {
            this.textAlign = Gravity.RIGHT;
        } else if ("center".equals(textAlign)) {
            this.textAlign = Gravity.CENTER_HORIZONTAL;
        } else {
            this.textAlign = Gravity.NO_GRAVITY;
        }
        markUpdated();
    }

    @ReactProp(name = "includeFontPadding", defaultBoolean = true)
    public void setIncludeFontPadding(boolean includeFontPadding) {
        this.includeFontPadding = includeFontPadding;
        markUpdated();
    }

    @ReactProp(name = "textBreakStrategy")
    public void setTextBreakStrategy(@Nullable String textBreakStrategy) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        if ("simple".equals(textBreakStrategy)) {
            this.textBreakStrategy = Layout.BREAK_STRATEGY_SIMPLE;
        } else if ("balanced".equals(textBreakStrategy)) {
            this.textBreakStrategy = Layout.BREAK_STRATEGY_BALANCED;
        } else {
            this.textBreakStrategy = Layout.BREAK_STRATEGY_HIGH_QUALITY;
        }
        markUpdated();
    }
}
