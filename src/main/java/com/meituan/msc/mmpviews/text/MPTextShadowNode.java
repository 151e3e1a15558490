/*
 * Measures a text element's styled text for Yoga and hands the result to the UI side.
 * onBeforeLayout builds the spannable from the node's subtree and marks the node dirty. Yoga then
 * calls the measure function, which runs measureText and createLayout to pick a BoringLayout or
 * StaticLayout, sometimes cross-checks the size with a TextView, and packs width and height into
 * one long. The last layout and width mode are kept in fields for the baseline function.
 * flushOperations later sends the built text, padding, alignment and shadow values to the view
 * operation queue. The counters, timers, TextPaint and per-thread TextViews are static and shared
 * by every instance.
 */
package com.meituan.msc.mmpviews.text;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.BoringLayout;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.facebook.infer.annotation.Assertions;
import com.meituan.android.msc.yoga.FloatPairCodec;
import com.meituan.android.msc.yoga.YogaBaselineFunction;
import com.meituan.android.msc.yoga.YogaDirection;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.android.msc.yoga.YogaConstants;
import com.meituan.msc.config.MSCRenderConfig;
import com.meituan.msc.extern.MSCEnvHelper;
import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableMap;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.bridge.WritableArray;
import com.meituan.msc.jse.bridge.WritableMap;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.modules.reporter.ReporterLogger;
import com.meituan.msc.performance.StatsCollector;
import com.meituan.msc.uimanager.UIViewOperationQueue;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.uimanager.events.RCTEventEmitter;
import com.meituan.msc.uimanager.ShadowNode;
import com.meituan.msc.uimanager.NodeFilter;
import com.meituan.msc.uimanager.NativeKind;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.ContainerHostCallbacks;
import com.meituan.msc.views.text.TextLayoutHelper;
import com.meituan.msc.views.text.TextUpdateData;
import com.meituan.msc.views.text.TextShadowConfig;
import com.meituan.msc.views.text.TextTagSpan;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Yoga specific class for text view.
 */
@TargetApi(Build.VERSION_CODES.M)
public class MPTextShadowNode extends MPBaseTextShadowNode {
    public static final String TAG = "MPTextShadowNode";

    /**
     * Built in onBeforeLayout and null before that; measureText returns a zero size while it is
     * null.
     */
    @Nullable
    public Spannable text;
    /**
     * Set by the onTextLayout prop; when true, every measure pass emits a topTextLayout event with
     * the line data.
     */
    public boolean notifyOnTextLayout;
    /**
     * The five shadow fields are filled by setTextShadow, zeroed by resetTextShadow and forwarded
     * unchanged in flushOperations.
     */
    public float shadowX;
    public float shadowY;
    public float shadowRadius;
    public float shadowSpread;
    public int shadowColor;
    /**
     * Stored by onBeforeLayout so the measure function can reach its stats collector; null until
     * the first layout pass.
     */
    public ContainerHostCallbacks nodeContext;
    public YogaMeasureFunction measureFunction;
    public YogaBaselineFunction baselineFunction;
    /**
     * The layout from the latest measureText call; when it is set, the baseline function reads its
     * last line instead of building a new layout.
     */
    public Layout layout;
    /**
     * Width mode of the latest measure call; null before any measure, in which case the baseline
     * function falls back to EXACTLY.
     */
    public YogaMeasureMode widthMode;

    /**
     * Static and shared by all instances: measureCount grows per measure call and layoutCount per
     * onBeforeLayout, until resetStats zeroes them.
     */
    public static int measureCount;
    public static int layoutCount;

    /**
     * Zeroed at the start of every createLayout and set only in its fixed-width branch when the
     * TextView cross-check runs; measureText treats 0 as "not set".
     */
    public int measuredHeight;

    public MPTextShadowNode() {
        this(null);
    }


    /**
     * Mirrors left and right for RTL nodes, so LEFT on an RTL node becomes RIGHT; center and other
     * gravities pass through unchanged.
     */
    private int getTextAlignment() {
        int result = textAlign;
        if (getLayoutDirection() == YogaDirection.RTL) {
            if (result == Gravity.RIGHT) {
                result = Gravity.LEFT;
            } else if (result == Gravity.LEFT) {
                result = Gravity.RIGHT;
            }
        }
        return result;
    }

    public MPTextShadowNode(@Nullable TextShadowConfig config) {
        super(config);
        // Wraps measureText with the optional stats collector and a nanosecond timer that adds to
        // the static measureTime.
        measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaLayoutNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                StatsCollector collector = nodeContext == null ? null : nodeContext.statsCollector;
                if (collector != null) {
                    collector.start();
                }
                long start = System.nanoTime();
                long result = measureText(width, widthMode);
                measureTime += (System.nanoTime() - start);
                measureCount++;
                // Recorded after measuring so a later baseline call lays out with the same mode
                // Yoga used.
                MPTextShadowNode.this.widthMode = widthMode;
                if (collector != null) {
                    collector.recordPoint();
                }
                return result;
            }
        };

        baselineFunction = new YogaBaselineFunction() {
            @Override
            public float baseline(YogaLayoutNode node, float width, float height) {
                int baseline;
                // Yoga expects the baseline of the last line, so the index is lineCount - 1 in
                // both paths.
                if (layout != null) {
                    baseline = layout.getLineBaseline(layout.getLineCount() - 1);
                } else {
                    // Without a cached layout, a throwaway layout is built from the plain string
                    // of the text at the width Yoga passes in.
                    Spannable spannable = new SpannableString(getText());
                    Layout layoutForBaseline = createLayout(spannable, width, widthMode == null ? YogaMeasureMode.EXACTLY : widthMode);
                    if (widthMode == null && getThemedContext() != null) {
                        getThemedContext().getRuntimeDelegate().reportMessage("TextBaselineFunction: widthMode is null");
                    }
                    baseline = layoutForBaseline.getLineBaseline(layoutForBaseline.getLineCount() - 1);
                }

                return baseline;
            }
        };

        measuredHeight = 0;
        // The measure function is installed only for non-virtual nodes; see applyMeasureFunction.
        applyMeasureFunction();
    }

    /**
     * Returns the text size in whole pixels, packed with FloatPairCodec; yields 0 when no text has
     * been built.
     */
    public final long measureText(float width, YogaMeasureMode widthMode) {
        if (text == null) {
            return 0;
        }
        Spanned text = Assertions.assertNotNull(this.text, "Spannable element has not been prepared in onBeforeLayout");

        Layout layout = createLayout(text, width, widthMode);
        this.layout = layout;

        // Starts from the height createLayout may have just stored; it is non-zero only after the
        // fixed-width TextView cross-check.
        int textHeight = measuredHeight;
        int textWidth = layout.getWidth();
        if (isTextWidthUseLayout()) {
            textHeight =  layout.getHeight();
        } else {
            // When createLayout stored no height, the layout height is used and the width widens
            // to the unconstrained TextView width; for example, a layout width of 120 and a
            // TextView width of 124 give 124.
            if (textHeight == 0) {
                textHeight = layout.getHeight();
                textWidth = Math.max(measureTextWidth(), textWidth);
            }
        }

        // Fires on every measure pass, so several events can arrive for one layout.
        if (notifyOnTextLayout) {
            WritableArray lines = TextLayoutHelper.getLines(
                    text,
                    layout,
                    textPaint,
                    getThemedContext()
            );
            WritableMap map = Arguments.createMap();
            map.putArray("lines", lines);
            getThemedContext().getJSModule(RCTEventEmitter.class).receiveEvent(
                    getThemedContext().getRuntimeDelegate().getPageId(),
                    getReactTag(),
                    "topTextLayout",
                    map);
        }

        // numberOfLines of -1 means no limit; with a limit of 3 on a 5-line layout, the height
        // becomes the bottom of line index 2.
        if (numberOfLines != -1 && numberOfLines < layout.getLineCount()) {
            textHeight = layout.getLineBottom(numberOfLines - 1);
        }

        return FloatPairCodec.packInts(textWidth, textHeight);
    }

    /**
     * Picks one of three layouts: a StaticLayout at the natural width for non-boring text that
     * fits, a BoringLayout for single-line text that fits, or a StaticLayout wrapped at the given
     * width.
     */
    @SuppressLint("WrongConstant")
    public final Layout createLayout(Spanned text, float width, YogaMeasureMode widthMode) {
        // Cleared first so a height from an earlier measure cannot leak into this one.
        measuredHeight = 0;
        // The paint is static and shared, so the font size is reset on every call before any
        // metrics are read.
        TextPaint textPaint = MPTextShadowNode.textPaint;
        textPaint.setTextSize(textAttributes.getFontSize());
        BoringLayout.Metrics boring = BoringLayout.isBoring(text, textPaint);

        // The desired width is computed only for non-boring text; boring text keeps NaN and uses
        // boring.width instead.
        float desiredWidth =
                boring == null ? Layout.getDesiredWidth(text, textPaint) : Float.NaN;

        // A negative width is treated like an undefined measure mode.
        boolean unconstrainedWidth = widthMode == YogaMeasureMode.UNDEFINED || width < 0;

        // Gravities other than left, right and center keep ALIGN_NORMAL.
        Layout.Alignment textAlign = Layout.Alignment.ALIGN_NORMAL;
        switch (getTextAlignment()) {
            case Gravity.LEFT:
                textAlign = Layout.Alignment.ALIGN_NORMAL;
                break;
            case Gravity.RIGHT:
                textAlign = Layout.Alignment.ALIGN_OPPOSITE;
                break;
            case Gravity.CENTER_HORIZONTAL:
                textAlign = Layout.Alignment.ALIGN_CENTER;
                break;
        }

        Layout result;
        // Taken when Yoga gives no width, or when the natural width fits; for example,
        // desiredWidth 80.3 with width 100 lays out at ceil 81.
        if (boring == null &&
                (unconstrainedWidth
                        || (!YogaConstants.isUndefined(desiredWidth) && desiredWidth <= width))) {
            // Is used when the width is not known and the text is not boring, ie. if it contains
            // unicode characters.
            int textWidth = (int) Math.ceil(desiredWidth);
            // Before API 23 the constructor is used, with spacing multiplier 1 and extra spacing 0
            // to match the builder path.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = new StaticLayout(
                        text,
                        textPaint,
                        textWidth,
                        textAlign,
                        1,
                        0,
                        includeFontPadding);
            } else {
                android.text.StaticLayout.Builder builder = android.text.StaticLayout.Builder
                        .obtain(text, 0, text.length(), textPaint, textWidth)
                        .setAlignment(textAlign)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includeFontPadding)
                        .setBreakStrategy(textBreakStrategy)
                        .setHyphenationFrequency(hyphenationFrequency);
                // Justification mode exists on the builder only from API 26.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    builder.setJustificationMode(justificationMode);
                }
                // The fallback line-spacing call is wrapped in a try block, so a Throwable is only
                // logged and the build goes on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        ReporterLogger.warn("[ReactTextShadowNode@measure]", null, e);
                    }
                }
                result = builder.build();
            }
        } else if (boring != null && (unconstrainedWidth || boring.width <= width)) {
            // Is used for single-line, boring text when the width is either unknown or bigger
            // than the width of the text.
            result = BoringLayout.make(
                    text,
                    textPaint,
                    boring.width,
                    textAlign,
                    1,
                    0,
                    boring,
                    includeFontPadding);
        } else {
            // Is used for multiline, boring text and the width is known.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                result = new StaticLayout(
                        text,
                        textPaint,
                        (int) width,
                        textAlign,
                        1,
                        0,
                        includeFontPadding);
            } else {
                // Wraps at the given width truncated to int, so 100.7 becomes 100; this branch
                // always uses normal hyphenation, not the node's hyphenationFrequency.
                android.text.StaticLayout.Builder builder = android.text.StaticLayout.Builder
                        .obtain(text, 0, text.length(), textPaint, (int) width)
                        .setAlignment(textAlign)
                        .setLineSpacing(0.f, 1.f)
                        .setIncludePad(includeFontPadding)
                        .setBreakStrategy(textBreakStrategy)
                        .setHyphenationFrequency(Layout.HYPHENATION_FREQUENCY_NORMAL);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    try {
                        builder.setUseLineSpacingFromFallbacks(true);
                    } catch (Throwable e) {
                        ReporterLogger.error("[ReactTextShadowNode@measure]", null, e);
                    }
                }
                result = builder.build();
            }
            // Unless layout widths are trusted, a TextView lays the text out at the same width and
            // the taller of the two layouts wins.
            if (!isTextWidthUseLayout()) {
                Layout temp;
                temp = createLayoutForWidth(result.getWidth());
                if (temp != null && result.getHeight() < temp.getHeight()) {
                    result = temp;
                }
                // A non-zero value here tells measureText to keep this height and skip the extra
                // TextView width measurement.
                measuredHeight = result.getHeight();
            }
        }
        return result;
    }

    /**
     * Lays the text out in a TextView of exactly the given width.
     */
    public final Layout createLayoutForWidth(int width) {
        // When reuse is enabled, the per-thread TextView is used; if the thread-local is null
        // because there was no app context, a fresh view is made and treated as not reused.
        TextView textView;
        boolean isReuse = MSCRenderConfig.enableTextViewReuse();
        if (isReuse){
            textView = layoutViews.get();
            if (textView == null) {
                textView = new TextView(getThemedContext());
                isReuse = false;
            }
        } else {
            textView = new TextView(getThemedContext());
        }
        // A null return is tolerated by createLayout, which then keeps its own layout.
        if (text == null) return null;
        textView.setWidth(width);
        textView.setText(text);
        // Width is exact and the height spec 0 is UNSPECIFIED, so the height grows to fit every
        // line.
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
        Layout layout = textView.getLayout();
        // Only a reused view needs its cached layout state dropped before the next caller uses it.
        if (isReuse) {
            refreshFontPadding(textView);
        }
        return layout;
    }

    /**
     * Measures with both specs UNSPECIFIED, so the width is the text's natural unwrapped width;
     * returns -1 when there is no text or no layout, which the Math.max in measureText then
     * ignores.
     */
    public final int measureTextWidth() {
        TextView textView;
        boolean isReuse = MSCRenderConfig.enableTextViewReuse();
        if (isReuse){
            textView = measureViews.get();
            if (textView == null) {
                textView = new TextView(getThemedContext());
                isReuse = false;
            }
        } else {
            textView = new TextView(getThemedContext());
        }
        if (text == null) return -1;
        textView.setText(text);
        textView.measure(0, 0);
        int width = textView.getLayout() != null ? textView.getLayout().getWidth() : -1;
        if (isReuse) {
            refreshFontPadding(textView);
        }
        return width;
    }

    /**
     * Each thread gets its own TextView, so concurrent measuring threads don't share one view; it
     * is null when no app context exists yet.
     */
    public static final ThreadLocal<TextView> measureViews = new ThreadLocal<TextView>() {
        @Nullable
        @Override
        public TextView initialValue() {
            if (MSCEnvHelper.getContext() != null) {
                return new TextView(MSCEnvHelper.getContext());
            }
            return null;
        }
    };
    public static final ThreadLocal<TextView> layoutViews = new ThreadLocal<TextView>() {
        @Nullable
        @Override
        public TextView initialValue() {
            if (MSCEnvHelper.getContext() != null) {
                return new TextView(MSCEnvHelper.getContext());
            }
            return null;
        }
    };

    @Override
    public boolean isVirtualAnchor() {
        return false;
    }

    /**
     * createLayout changes its text size on every call, so its state belongs to whichever node
     * measured last.
     */
    public static final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * After removal, the next get on the thread builds a new view through initialValue.
     */
    public static void clearThreadLocals() {
        measureViews.remove();
        layoutViews.remove();
    }

    // Toggling the flag forces a reused TextView to drop its cached layout state.
    public static void refreshFontPadding(TextView textView) {
        boolean includeFontPadding = textView.getIncludeFontPadding();
        textView.setIncludeFontPadding(!includeFontPadding);
        textView.setIncludeFontPadding(includeFontPadding);
    }

    public final boolean isTextInlineEnabled() {
        return getThemedContext().getRuntimeDelegate().enableTextInline();
    }

    /**
     * True when either runtime flag is on; then measureText uses the layout's own size and both
     * TextView cross-checks are skipped.
     */
    public final boolean isTextWidthUseLayout() {
        return getThemedContext().getRuntimeDelegate().enableTextWidthUseLayout() || getThemedContext().getRuntimeDelegate().enableTextMeasureOptimize();
    }

    public final boolean isLeafTextOptimizeEnabled() {
        return getThemedContext().getRuntimeDelegate().leafTextOptimizeLEnable();
    }

    /**
     * Whether this node has no children or only a single {@link MPRawTextShadowNode} child.
     */
    public final boolean hasOnlyTextChildren() {
        // True for an empty node or one raw-text child; a raw-text child next to any other child
        // makes it false.
        return getChildCount() == 0
                || getChildCount() == 1 && getChildAt(0) instanceof MPRawTextShadowNode;
    }

    @Override
    public boolean hoistNativeChildren() {
        return true;
    }

    public static void resetStats() {
        layoutTime = 0;
        measureTime = 0;
        layoutCount = 0;
        measureCount = 0;
    }

    public static long layoutTime = 0;
    public static long measureTime = 0;

    /**
     * Runs before measuring: it stores the context, counts the pass, rebuilds the spannable from
     * the subtree and dirties the Yoga node so the new text is measured.
     */
    @Override
    public void onBeforeLayout(ContainerHostCallbacks nodeContext) {
        this.nodeContext = nodeContext;
        layoutCount++;
        // Text config is loaded before the spannable is built, on every layout pass.
        MSCRenderConfig.loadTextConfig();
        text = MPBaseTextShadowNode.buildSpannable(
                this,
                null,
                true,
                nodeContext
        );
        if (isDebugEnabled()) {
            ReporterLogger.info(TAG, "onBeforeLayout: " + getDebugTag());
        }
        markUpdated();
    }

    /**
     * Changes the given object in place: whiteSpace "nowrap" becomes numberOfLines 1, which
     * measureText uses to clip the height to the first line.
     */
    @Override
    public void preprocessProps(JSONObject props) throws JSONException {
        if (props == null) {
            return;
        }
        if (props.has("whiteSpace") && "nowrap".equals(props.getString("whiteSpace"))) {
            props.put("numberOfLines", 1);
        }
    }

    @Override
    public NativeKind getNativeKind() {
        // With inline text enabled, virtual or layout-only nodes get no native view and all others
        // become native parents.
        if (isTextInlineEnabled()) {
            return isVirtual() || isLayoutOnly() ?
                    NativeKind.NONE :
                    NativeKind.PARENT;
        }
        return super.getNativeKind();
    }

    @Override
    public void markUpdated() {
        // Marking the Yoga node dirty as well makes Yoga call the measure function again.
        super.markUpdated();
        super.dirty();
    }

    @Override
    public void setThemedContext(MSCContext themedContext) {
        super.setThemedContext(themedContext);
        // The baseline function is installed only when the runtime enables the baseline fix;
        // otherwise Yoga uses its default baseline.
        if (themedContext != null && themedContext.getRuntimeDelegate().enableTextBaselineFix()) {
            setBaselineFunction(baselineFunction);
        }
    }

    public final String getDebugTag() {
        return hashCode() + "/" +
                "null" + "/" + "null";
    }

    /**
     * Returns a constant false, so the debug logging in onBeforeLayout and flushOperations never
     * runs.
     */
    public final boolean isDebugEnabled() {
        return false;
    }

    public String getText() {
        // Returns an empty string while no text has been built.
        return text != null ? text.toString() : "";
    }

    @Override
    public void flushOperations(UIViewOperationQueue uiViewOperationQueue) {
        super.flushOperations(uiViewOperationQueue);
        // Sends the built text, four padding values, the RTL-adjusted alignment, break and
        // justification settings, and the five shadow values for the UI side to apply.
        TextUpdateData textUpdateData = new TextUpdateData(
                text,
                -1,
                containsImages,
                getPadding(4),
                getPadding(1),
                getPadding(5),
                getPadding(3),
                getTextAlignment(),
                textBreakStrategy,
                justificationMode,
                -1,
                -1,
                shadowX,
                shadowY,
                shadowRadius,
                shadowSpread,
                shadowColor
        );
        uiViewOperationQueue.enqueueUpdateExtraData(getReactTag(), textUpdateData);
        if (isDebugEnabled()) {
            ReporterLogger.info(TAG, "flushOperations: " + getDebugTag());
        }
    }

    public final void resetTextShadow() {
        shadowX = 0;
        shadowY = 0;
        shadowRadius = 0;
        shadowSpread = 0;
        shadowColor = 0;
    }

    /**
     * Virtual nodes get no measure function and are sized through their parent's spannable.
     */
    public final void applyMeasureFunction() {
        if (!isVirtual()) {
            setMeasureFunction(measureFunction);
        }
    }

    @ReactProp(name = "textShadow")
    public void setTextShadow(ReadableMap shadowMap) {
        // All five values are zeroed first, so a missing key leaves 0; for example, {x: 2, y: 3}
        // keeps radius, spread and color at 0.
        resetTextShadow();
        if (shadowMap == null) {
            markUpdated();
            return;
        }
        if (shadowMap.hasKey("x")) {
            shadowX = (float) DynamicConverter.toDouble(shadowMap.getDynamic("x"));
        }
        if (shadowMap.hasKey("y")) {
            shadowY = (float) DynamicConverter.toDouble(shadowMap.getDynamic("y"));
        }
        if (shadowMap.hasKey("radius")) {
            shadowRadius = (float) DynamicConverter.toDouble(shadowMap.getDynamic("radius"));
        }
        if (shadowMap.hasKey("spread")) {
            shadowSpread = (float) DynamicConverter.toDouble(shadowMap.getDynamic("spread"));
        }
        if (shadowMap.hasKey("color")) {
            Dynamic colorDynamic = shadowMap.getDynamic("color");
            // A color that is not a number is skipped and stays 0.
            if (colorDynamic != null && colorDynamic.getType() == ReadableType.Number) {
                shadowColor = colorDynamic.asInt();
            }
        }
        markUpdated();
    }

    @ReactProp(name = "onTextLayout")
    public void setShouldNotifyOnTextLayout(boolean shouldNotifyOnTextLayout) {
        notifyOnTextLayout = shouldNotifyOnTextLayout;
    }

    @ReactProp(name = "wordBreak")
    public void setWordBreak(String value) {
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {
        // Letter spacing arrives in DIP and is stored in pixels; 1 dip on a density-2 screen
        // becomes 2.
        super.setLetterSpacing(PixelUtil.toPixelFromDIP(letterSpacing));
    }

    @Override
    public List<ShadowNode> findDescendants(NodeFilter nodeFilter) {
        // Without inline views there is nothing to return, so an empty list comes back and the
        // spannable is never read.
        if (inlineViews == null || inlineViews.isEmpty()) {
            return new ArrayList<>();
        }

        Spanned fragmentedText =
                Assertions.assertNotNull(this.text, "Spannable element has not been prepared in onBeforeLayout");
        // The spans come back in the order the spannable holds them, and the result list keeps
        // that order.
        TextTagSpan[] spans = fragmentedText.getSpans(
                0,
                fragmentedText.length(),
                TextTagSpan.class);

        List<ShadowNode> result = new ArrayList<>(spans.length);
        for (TextTagSpan span : spans) {
            // Inline views are looked up by the span's react tag, and each one is laid out before
            // it is returned.
            ShadowNode node = inlineViews.get(span.getReactTag());
            node.calculateLayout();
            if (isTextInlineEnabled()) {
                markNativeParents(node, nodeFilter);
            }
            result.add(node);
        }

        if (isTextInlineEnabled()) {
            // With inline text enabled, this node is also kept out of separate layout once its
            // inline children are collected.
            setPreventLayout(true);
        }
        return result;
    }

    /**
     * Recurses through findDescendants and marks every native-parent node on the way; it stops at
     * null or non-PARENT nodes without marking them.
     */
    public final void markNativeParents(ShadowNode<?> root, NodeFilter stylesReset) {
        if (root == null || root.getNativeKind() != NativeKind.PARENT) {
            return;
        }
        root.setPreventLayout(true);
        for (ShadowNode child : root.findDescendants(stylesReset)) {
            markNativeParents(child, stylesReset);
        }
    }
}
