/*
 * Holds the props of a Litho text component that draws into a TextDrawable, and hands each
 * lifecycle step to static methods of DynamicTextSpec. Callers get a pooled Builder from create,
 * set props on it, and call build, which returns the component and puts the builder back in its
 * pool. During layout, onMeasure stores a measured Layout and size. onBoundsDefined reads those
 * and stores the final text layout, a vertical translation and the spans, which onMount and the
 * extra-node accessibility callbacks then read. copyInterStageImpl and makeShallowCopy carry over
 * or clear that intermediate state between copies, and touch offsets reach a user handler through
 * pooled event objects.
 */
package com.facebook.litho.widget;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.AttrRes;
import android.support.annotation.BoolRes;
import android.support.annotation.ColorInt;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.Dimension;
import android.support.annotation.IntegerRes;
import android.support.annotation.Px;
import android.support.annotation.StringRes;
import android.support.v4.text.TextDirectionHeuristicCompat;
import android.support.v4.util.Pools;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.text.Layout;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;

import com.facebook.litho.Component;
import com.facebook.litho.ComponentContext;
import com.facebook.litho.ComponentLayout;
import com.facebook.litho.ComponentLifecycle;
import com.facebook.litho.EventHandler;
import com.facebook.litho.Output;
import com.facebook.litho.Size;
import com.facebook.litho.annotations.Prop;
import com.facebook.litho.annotations.ResType;

/**
 * Component that renders text into a drawable.
 */
public final class DynamicText extends Component {
    /**
     * Builders are recycled: create takes one from here or allocates a new one, and
     * Builder.release hands it back. The pool keeps at most 2 idle builders, and a release into a
     * full pool is dropped. The synchronized variant guards acquire and release with a lock.
     */
    private static final Pools.SynchronizedPool<Builder> sBuilderPool =
            new Pools.SynchronizedPool<Builder>(2);
    /**
     * Reusable events for dispatchTextOffsetOnTouchEvent. Only 2 idle events are kept, so a
     * dispatch that finds the pool empty, for example one nested inside another, allocates a fresh
     * event instead of waiting.
     */
    static final Pools.SynchronizedPool<TextOffsetOnTouchEvent>
            sTextOffsetOnTouchEventPool =
            new Pools.SynchronizedPool<TextOffsetOnTouchEvent>(2);

    /**
     * Read only by getExtraAccessibilityNodesCount, together with clickableSpans, to decide how
     * many extra accessibility nodes are exposed. Like the other boolean props without an
     * initializer, it is false until set.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    boolean accessibleClickableSpans;

    /**
     * Int props such as this one default to -1 rather than 0. The value goes unchanged to both
     * DynamicTextSpec.onMeasure and onBoundsDefined, which decide what -1 means, so a new default
     * must suit both calls.
     */
    @Prop(optional = true, resType = ResType.NONE)
    int breakStrategy = -1;

    /**
     * Used only at mount time; the Builder stores it in pixels whichever unit variant (Px, Res,
     * Attr, Dip, Sp) sets it.
     */
    @Prop(optional = true, resType = ResType.DIMEN_TEXT)
    float clickableSpanExpandedOffset;

    /**
     * Defaults to true and is passed only to onMount, so changing it affects drawing but not
     * measured size.
     */
    @Prop(optional = true, resType = ResType.NONE)
    boolean clipToBounds = true;

    /**
     * A null ellipsize is a legal value; isEquivalentTo compares it null-safely.
     */
    @Prop(optional = true, resType = ResType.NONE)
    TextUtils.TruncateAt ellipsize;

    @Prop(optional = true, resType = ResType.DIMEN_OFFSET)
    float extraSpacing;

    /**
     * Forwarded to both the measure and bounds steps; it does not reach onMount.
     */
    @Prop(optional = true, resType = ResType.NONE)
    boolean glyphWarming = false;

    @Prop(optional = true, resType = ResType.COLOR)
    @ColorInt
    int highlightColor;

    /**
     * The highlight offsets default to -1 and reach only onMount, together with highlightColor, so
     * they never change layout size.
     */
    @Prop(optional = true, resType = ResType.NONE)
    int highlightEndOffset = -1;

    @Prop(optional = true, resType = ResType.NONE)
    int highlightStartOffset = -1;

    @Prop(optional = true, resType = ResType.NONE)
    int hyphenationFrequency = -1;

    @Prop(optional = true, resType = ResType.BOOL)
    boolean isSingleLine;

    @Prop(optional = true, resType = ResType.COLOR)
    int linkColor;

    @Prop(optional = true, resType = ResType.INT)
    int maxEms = -1;

    /**
     * maxLines starts at Integer.MAX_VALUE and minLines at Integer.MIN_VALUE rather than at a line
     * count. Both go to the measure step, and only maxLines goes on to the bounds step as well.
     */
    @Prop(optional = true, resType = ResType.INT)
    int maxLines = Integer.MAX_VALUE;

    /**
     * Widths are ints in pixels. maxTextWidth starts at Integer.MAX_VALUE and minTextWidth at 0,
     * and each Dip, Res or Attr setter converts to pixels before storing.
     */
    @Prop(optional = true, resType = ResType.DIMEN_SIZE)
    int maxTextWidth = Integer.MAX_VALUE;

    @Prop(optional = true, resType = ResType.INT)
    int minEms = -1;

    @Prop(optional = true, resType = ResType.INT)
    int minLines = Integer.MIN_VALUE;

    @Prop(optional = true, resType = ResType.DIMEN_SIZE)
    int minTextWidth = 0;

    /**
     * The one prop with a framework color default, Color.GRAY. It is passed to layout along with
     * shadowRadius, shadowDx and shadowDy.
     */
    @Prop(optional = true, resType = ResType.COLOR)
    @ColorInt
    int shadowColor = Color.GRAY;

    @Prop(optional = true, resType = ResType.DIMEN_OFFSET)
    float shadowDx;

    @Prop(optional = true, resType = ResType.DIMEN_OFFSET)
    float shadowDy;

    @Prop(optional = true, resType = ResType.DIMEN_OFFSET)
    float shadowRadius;

    /**
     * Defaults to true and is forwarded to both the measure and bounds steps.
     */
    @Prop(optional = true, resType = ResType.BOOL)
    boolean shouldIncludeFontPadding = true;

    /**
     * Multiplier for line spacing, starting at 1f. isEquivalentTo compares it with Float.compare,
     * so 1f and 1.0000001f count as different.
     */
    @Prop(optional = true, resType = ResType.FLOAT)
    float spacingMultiplier = 1f;

    /**
     * May be null. isEquivalentTo compares it with equals, so two different CharSequence objects
     * match only when their class's equals says so; for String that means equal characters.
     */
    @Prop(optional = true, resType = ResType.STRING)
    CharSequence text;

    /**
     * The defaults for textAlignment, textColorStateList, textStyle, typeface and verticalGravity
     * are read from static fields of DynamicTextSpec when each component is created. Changing
     * those fields changes the starting value for new components only.
     */
    @Prop(optional = true, resType = ResType.NONE)
    Layout.Alignment textAlignment = DynamicTextSpec.textAlignment;

    /**
     * Both textColor and textColorStateList are passed to measure, bounds and mount; this file
     * does not choose between them.
     */
    @Prop(optional = true, resType = ResType.COLOR)
    int textColor;

    @Prop(optional = true, resType = ResType.NONE)
    ColorStateList textColorStateList = DynamicTextSpec.textColorStateList;

    /**
     * Null until set; it is passed on as is to the measure and bounds steps.
     */
    @Prop(optional = true, resType = ResType.NONE)
    TextDirectionHeuristicCompat textDirection;

    @Prop(optional = true, resType = ResType.NONE)
    int textFontWeight = 0;

    /**
     * User handler handed to onMount. It takes part in isEquivalentTo, so a new handler object
     * makes the component differ even when the text is unchanged.
     */
    @Prop(optional = true, resType = ResType.NONE)
    EventHandler textOffsetOnTouchHandler;

    /**
     * Stored as whole pixels, starting at 30. The Dip and Sp setters convert before storing, so a
     * builder call like textSizeSp(14) stores the converted pixel count, not 14.
     */
    @Prop(optional = true, resType = ResType.DIMEN_TEXT)
    int textSize = 30;

    @Prop(optional = true, resType = ResType.NONE)
    int textStyle = DynamicTextSpec.textStyle;

    @Prop(optional = true, resType = ResType.NONE)
    Typeface typeface = DynamicTextSpec.typeface;

    /**
     * Read only by onBoundsDefined, which uses it with the measured size to produce
     * textLayoutTranslationY.
     */
    @Prop(optional = true, resType = ResType.NONE)
    VerticalGravity verticalGravity = DynamicTextSpec.verticalGravity;

    // Values produced during measure and bounds definition, carried between layout stages.
    ClickableSpan[] clickableSpans;

    /**
     * Set by onBoundsDefined and passed to onMount together with clickableSpans.
     */
    ImageSpan[] imageSpans;

    /**
     * Layout built by onMeasure and handed to onBoundsDefined. It stays null when onMeasure has
     * not run for this instance, and makeShallowCopy resets it to null.
     */
    Layout measureLayout;

    /**
     * Boxed so it can be null: it is null until onMeasure fills it, and it is cleared again by
     * makeShallowCopy. onBoundsDefined receives it unchanged, null included.
     */
    Integer measuredHeight;

    Integer measuredWidth;

    /**
     * Final layout from onBoundsDefined. onMount and the extra-node accessibility methods all read
     * it, so those need onBoundsDefined to have run first.
     */
    Layout textLayout;

    /**
     * Boxed value from onBoundsDefined that goes to onMount with textLayout.
     */
    Float textLayoutTranslationY;

    /**
     * Set only through Builder.textOffsetOnTouchEventHandler and read by the static getter below.
     * It is not among the props compared by isEquivalentTo.
     */
    EventHandler textOffsetOnTouchEventHandler;

    /**
     * Return the EventHandler for the TextOffset onTouch event.
     */
    public static EventHandler getTextOffsetOnTouchEventHandler(ComponentContext c) {
        // With no component in scope there is nothing to read from, so the caller gets null rather
        // than an exception.
        if (c.getComponentScope() == null) {
            return null;
        }

        // The scope is cast without a check. A scope holding any other component type throws
        // ClassCastException here.
        return ((DynamicText) c.getComponentScope())
                .textOffsetOnTouchEventHandler;
    }

    /**
     * Sends a text offset to onTouchHandler through a pooled event. The event is filled,
     * dispatched synchronously, and then handed back to the pool, so a handler must not keep the
     * event object after it returns.
     */
    static void dispatchTextOffsetOnTouchEvent(
            EventHandler onTouchHandler,
            CharSequence text,
            int textOffset) {
        // When the pool is empty, acquire gives null and a new event is made. That happens on the
        // first dispatch or when more than 2 events are in use at once.
        TextOffsetOnTouchEvent textOffsetOnTouchEvent =
                sTextOffsetOnTouchEventPool.acquire();
        if (textOffsetOnTouchEvent == null) {
            textOffsetOnTouchEvent = new TextOffsetOnTouchEvent();
        }

        textOffsetOnTouchEvent.text = text;
        textOffsetOnTouchEvent.textOffset = textOffset;

        // The handler's own dispatcher runs the handler before this call returns. That is what
        // allows the event to be recycled on the next lines.
        onTouchHandler.mHasEventDispatcher.getEventDispatcher()
                .dispatchOnEvent(onTouchHandler, textOffsetOnTouchEvent);

        // The text reference is dropped so the pooled event does not keep the CharSequence alive.
        // textOffset is left as it is, because the next dispatch overwrites it.
        textOffsetOnTouchEvent.text = null;
        sTextOffsetOnTouchEventPool.release(textOffsetOnTouchEvent);
    }

    /**
     * Shorthand that passes 0 for both default style values.
     */
    public static Builder create(ComponentContext context) {
        return create(context, 0, 0);
    }

    /**
     * The Builder may be a recycled one, but each call creates a new DynamicText, so props set on
     * one component never carry into another through the pool.
     */
    public static Builder create(ComponentContext context,
                                 int defStyleAttr,
                                 int defStyleRes) {
        Builder builder = sBuilderPool.acquire();
        if (builder == null) {
            builder = new Builder();
        }
        // init attaches the new component and the context. Every setter depends on this, since
        // they all write through mDynamicText.
        builder.init(
                context,
                defStyleAttr,
                defStyleRes,
                new DynamicText());
        return builder;
    }

    /**
     * Returns true when both components would render the same. It checks identity first, then the
     * class, then a shared id, and after that every prop in turn, returning false at the first
     * difference. Intermediate layout results and textOffsetOnTouchEventHandler are not compared.
     */
    @Override
    public boolean isEquivalentTo(Component other) {
        if (this == other) {
            return true;
        }
        // A null or a different component class is never equivalent, so the cast below cannot
        // fail.
        if (other == null || getClass() != other.getClass()) {
            return false;
        }
        DynamicText dynamicText = (DynamicText) other;
        // Equal ids end the check early with true, before any prop is looked at.
        if (getId() == dynamicText.getId()) {
            return true;
        }
        if (accessibleClickableSpans != dynamicText.accessibleClickableSpans) {
            return false;
        }
        if (breakStrategy != dynamicText.breakStrategy) {
            return false;
        }
        // Float props use Float.compare instead of ==. For example, 0f against -0f gives false
        // even though 0f == -0f, and NaN against NaN gives true even though NaN != NaN.
        if (Float.compare(clickableSpanExpandedOffset, dynamicText.clickableSpanExpandedOffset) != 0) {
            return false;
        }
        if (clipToBounds != dynamicText.clipToBounds) {
            return false;
        }
        // Null-safe equality, used the same way for every object prop: two nulls match, and a null
        // against a non-null value does not.
        if (ellipsize != null
                ? !ellipsize.equals(dynamicText.ellipsize)
                : dynamicText.ellipsize != null) {
            return false;
        }
        if (Float.compare(extraSpacing, dynamicText.extraSpacing) != 0) {
            return false;
        }
        if (glyphWarming != dynamicText.glyphWarming) {
            return false;
        }
        if (highlightColor != dynamicText.highlightColor) {
            return false;
        }
        if (highlightEndOffset != dynamicText.highlightEndOffset) {
            return false;
        }
        if (highlightStartOffset != dynamicText.highlightStartOffset) {
            return false;
        }
        if (hyphenationFrequency != dynamicText.hyphenationFrequency) {
            return false;
        }
        if (isSingleLine != dynamicText.isSingleLine) {
            return false;
        }
        if (linkColor != dynamicText.linkColor) {
            return false;
        }
        if (maxEms != dynamicText.maxEms) {
            return false;
        }
        if (maxLines != dynamicText.maxLines) {
            return false;
        }
        if (maxTextWidth != dynamicText.maxTextWidth) {
            return false;
        }
        if (minEms != dynamicText.minEms) {
            return false;
        }
        if (minLines != dynamicText.minLines) {
            return false;
        }
        if (minTextWidth != dynamicText.minTextWidth) {
            return false;
        }
        if (shadowColor != dynamicText.shadowColor) {
            return false;
        }
        if (Float.compare(shadowDx, dynamicText.shadowDx) != 0) {
            return false;
        }
        if (Float.compare(shadowDy, dynamicText.shadowDy) != 0) {
            return false;
        }
        if (Float.compare(shadowRadius, dynamicText.shadowRadius) != 0) {
            return false;
        }
        if (shouldIncludeFontPadding != dynamicText.shouldIncludeFontPadding) {
            return false;
        }
        if (Float.compare(spacingMultiplier, dynamicText.spacingMultiplier) != 0) {
            return false;
        }
        // Compared by equals, not by identity. For example, two separate String objects that both
        // hold "Hi" match here.
        if (text != null ? !text.equals(dynamicText.text) : dynamicText.text != null) {
            return false;
        }
        if (textAlignment != null
                ? !textAlignment.equals(dynamicText.textAlignment)
                : dynamicText.textAlignment != null) {
            return false;
        }
        if (textColor != dynamicText.textColor) {
            return false;
        }
        if (textColorStateList != null
                ? !textColorStateList.equals(dynamicText.textColorStateList)
                : dynamicText.textColorStateList != null) {
            return false;
        }
        if (textDirection != null
                ? !textDirection.equals(dynamicText.textDirection)
                : dynamicText.textDirection != null) {
            return false;
        }
        if (textFontWeight != dynamicText.textFontWeight) {
            return false;
        }
        // Handlers are compared with equals, so the result depends on how EventHandler defines
        // equality.
        if (textOffsetOnTouchHandler != null
                ? !textOffsetOnTouchHandler.equals(dynamicText.textOffsetOnTouchHandler)
                : dynamicText.textOffsetOnTouchHandler != null) {
            return false;
        }
        if (textSize != dynamicText.textSize) {
            return false;
        }
        if (textStyle != dynamicText.textStyle) {
            return false;
        }
        if (typeface != null
                ? !typeface.equals(dynamicText.typeface)
                : dynamicText.typeface != null) {
            return false;
        }
        if (verticalGravity != null
                ? !verticalGravity.equals(dynamicText.verticalGravity)
                : dynamicText.verticalGravity != null) {
            return false;
        }
        return true;
    }

    /**
     * Copies the measure and bounds results from impl by reference. Afterwards both components
     * share the same Layout objects and span arrays. Props and textOffsetOnTouchEventHandler are
     * left untouched.
     */
    @Override
    protected void copyInterStageImpl(Component impl) {
        DynamicText other = (DynamicText) impl;
        clickableSpans = other.clickableSpans;
        imageSpans = other.imageSpans;
        measureLayout = other.measureLayout;
        measuredHeight = other.measuredHeight;
        measuredWidth = other.measuredWidth;
        textLayout = other.textLayout;
        textLayoutTranslationY = other.textLayoutTranslationY;
    }

    /**
     * Takes the copy from super and then clears every measure and bounds result. The copy starts
     * with no layout state of its own until onMeasure, onBoundsDefined or copyInterStageImpl fills
     * it.
     */
    @Override
    public DynamicText makeShallowCopy() {
        DynamicText component = (DynamicText) super.makeShallowCopy();
        component.clickableSpans = null;
        component.imageSpans = null;
        component.measureLayout = null;
        component.measuredHeight = null;
        component.measuredWidth = null;
        component.textLayout = null;
        component.textLayoutTranslationY = null;
        return component;
    }

    /**
     * Measures through DynamicTextSpec.onMeasure, which writes the result into size. The Layout it
     * built and the width and height are also saved in fields, so onBoundsDefined can take them up
     * later.
     */
    @Override
    protected void onMeasure(ComponentContext c, ComponentLayout layout, int widthSpec, int heightSpec, Size size) {
        // Output holders stand in for return values, because the spec method has to return three
        // results at once.
        Output<Layout> measureLayout = acquireOutput();
        Output<Integer> measuredWidth = acquireOutput();
        Output<Integer> measuredHeight = acquireOutput();
        DynamicTextSpec.onMeasure(
                c,
                layout,
                widthSpec,
                heightSpec,
                size,
                this.text,
                this.ellipsize,
                this.shouldIncludeFontPadding,
                this.minLines,
                this.maxLines,
                this.minEms,
                this.maxEms,
                this.minTextWidth,
                this.maxTextWidth,
                this.shadowRadius,
                this.shadowDx,
                this.shadowDy,
                this.shadowColor,
                this.isSingleLine,
                this.textColor,
                this.textColorStateList,
                this.linkColor,
                this.textSize,
                this.extraSpacing,
                this.spacingMultiplier,
                this.textStyle,
                this.textFontWeight,
                this.typeface,
                this.textAlignment,
                this.breakStrategy,
                this.hyphenationFrequency,
                this.glyphWarming,
                this.textDirection,
                measureLayout,
                measuredWidth,
                measuredHeight);
        // Each holder is read into its field before it is handed back through releaseOutput, so
        // the value is kept after the holder is reused.
        this.measureLayout = measureLayout.get();
        releaseOutput(measureLayout);
        this.measuredWidth = measuredWidth.get();
        releaseOutput(measuredWidth);
        this.measuredHeight = measuredHeight.get();
        releaseOutput(measuredHeight);
    }

    /**
     * Builds the final text layout for the bounds that layout has settled on. It returns a
     * vertical translation and the clickable and image spans through Output holders and stores
     * them in fields for mount and accessibility.
     */
    @Override
    protected void onBoundsDefined(ComponentContext c, ComponentLayout layout) {
        Output<Layout> textLayout = acquireOutput();
        Output<Float> textLayoutTranslationY = acquireOutput();
        Output<ClickableSpan[]> clickableSpans = acquireOutput();
        Output<ImageSpan[]> imageSpans = acquireOutput();
        // The last three inputs come from onMeasure. When measure did not run, they arrive here as
        // null.
        DynamicTextSpec.onBoundsDefined(
                c,
                layout,
                this.text,
                this.ellipsize,
                this.shouldIncludeFontPadding,
                this.maxLines,
                this.minEms,
                this.maxEms,
                this.minTextWidth,
                this.maxTextWidth,
                this.shadowRadius,
                this.shadowDx,
                this.shadowDy,
                this.shadowColor,
                this.isSingleLine,
                this.textColor,
                this.textColorStateList,
                this.linkColor,
                this.textSize,
                this.textFontWeight,
                this.extraSpacing,
                this.spacingMultiplier,
                this.verticalGravity,
                this.textStyle,
                this.typeface,
                this.textAlignment,
                this.breakStrategy,
                this.hyphenationFrequency,
                this.glyphWarming,
                this.textDirection,
                this.measureLayout,
                this.measuredWidth,
                this.measuredHeight,
                textLayout,
                textLayoutTranslationY,
                clickableSpans,
                imageSpans);
        // As in onMeasure, each value is stored before its holder is released.
        this.textLayout = textLayout.get();
        releaseOutput(textLayout);
        this.textLayoutTranslationY = textLayoutTranslationY.get();
        releaseOutput(textLayoutTranslationY);
        this.clickableSpans = clickableSpans.get();
        releaseOutput(clickableSpans);
        this.imageSpans = imageSpans.get();
        releaseOutput(imageSpans);
    }

    /**
     * The spec creates the mount content. onMount and onUnmount cast it to TextDrawable, so the
     * spec must return one.
     */
    @Override
    protected Object onCreateMountContent(ComponentContext c) {
        return DynamicTextSpec.onCreateMountContent(c);
    }

    /**
     * Mounts using the layout, translation and spans saved by onBoundsDefined, along with the
     * props that only affect drawing: colors, highlight range, touch handler, clickable-span
     * offset and clipping.
     */
    @Override
    protected void onMount(ComponentContext c, Object mountedContent) {
        DynamicTextSpec.onMount(
                c,
                (TextDrawable) mountedContent,
                this.text,
                this.textColor,
                this.highlightColor,
                this.textColorStateList,
                this.textOffsetOnTouchHandler,
                this.highlightStartOffset,
                this.highlightEndOffset,
                this.clickableSpanExpandedOffset,
                this.clipToBounds,
                this.textLayout,
                this.textLayoutTranslationY,
                this.clickableSpans,
                this.imageSpans);
    }

    /**
     * DRAWABLE matches the TextDrawable returned by onCreateMountContent; the casts in onMount and
     * onUnmount rely on the two agreeing.
     */
    @Override
    public ComponentLifecycle.MountType getMountType() {
        return ComponentLifecycle.MountType.DRAWABLE;
    }

    /**
     * Only the text is passed back; the spec gets the same TextDrawable that onMount filled.
     */
    @Override
    protected void onUnmount(ComponentContext c, Object mountedContent) {
        DynamicTextSpec.onUnmount(c, (TextDrawable) mountedContent, this.text);
    }

    /**
     * Fills the component's own accessibility node from the text and isSingleLine alone, with no
     * need for layout results.
     */
    @Override
    protected void onPopulateAccessibilityNode(AccessibilityNodeInfoCompat accessibilityNodeInfo) {
        DynamicTextSpec.onPopulateAccessibilityNode(
                accessibilityNodeInfo,
                this.text,
                this.isSingleLine);
    }

    /**
     * The count depends on clickableSpans, which is null until onBoundsDefined runs, and on
     * accessibleClickableSpans.
     */
    @Override
    protected int getExtraAccessibilityNodesCount() {
        return DynamicTextSpec.getExtraAccessibilityNodesCount(
                this.accessibleClickableSpans,
                this.clickableSpans);
    }

    /**
     * Fills the extra node with the given index using text, textLayout and the clickable spans,
     * the same arrays the count was based on. The component's bounds offset is forwarded with
     * them.
     */
    @Override
    protected void onPopulateExtraAccessibilityNode(
            AccessibilityNodeInfoCompat node,
            int extraNodeIndex,
            int componentBoundsX,
            int componentBoundsY) {
        DynamicTextSpec.onPopulateExtraAccessibilityNode(
                node,
                extraNodeIndex,
                componentBoundsX,
                componentBoundsY,
                this.text,
                this.textLayout,
                this.clickableSpans);
    }

    /**
     * Maps a point inside the component to an extra node index, using the same text, textLayout
     * and clickable spans as the node methods above.
     */
    @Override
    protected int getExtraAccessibilityNodeAt(int componentX, int componentY) {
        return DynamicTextSpec.getExtraAccessibilityNodeAt(
                componentX,
                componentY,
                this.text,
                this.textLayout,
                this.clickableSpans);
    }

    /**
     * This flag and the ones after it up to poolSize return constants to the framework. Changing
     * one affects every DynamicText instance.
     */
    @Override
    public boolean shouldUseDisplayList() {
        return true;
    }

    @Override
    public String getSimpleName() {
        return "DynamicText";
    }

    /**
     * Returns true, marking the mounted content as depending on mount size; this matches onMount
     * receiving a layout built for the bounds.
     */
    @Override
    protected boolean isMountSizeDependent() {
        return true;
    }

    /**
     * Returns true so that onMeasure is called; without it, measureLayout and the measured size
     * would stay null for onBoundsDefined.
     */
    @Override
    protected boolean canMeasure() {
        return true;
    }

    /**
     * Returns false, so no mount content is made ahead of time.
     */
    @Override
    protected boolean canPreallocate() {
        return false;
    }

    @Override
    public boolean implementsAccessibility() {
        return true;
    }

    @Override
    public boolean implementsExtraAccessibilityNodes() {
        return true;
    }

    @Override
    public boolean isPureRender() {
        return true;
    }

    /**
     * Fixed pool size of 30 reported to the framework for this component type.
     */
    @Override
    protected int poolSize() {
        return 30;
    }

    /**
     * Private so that instances come only from create, which always pairs a new component with an
     * initialized Builder.
     */
    private DynamicText() {
    }

    /**
     * Fluent builder that writes each prop straight into the DynamicText being built. Builders are
     * pooled: build hands back the component and returns the builder to sBuilderPool, so a builder
     * reference must not be used after build.
     */
    public static class Builder extends Component.Builder<Builder> {

        /**
         * The component being filled. It is null after release, so any setter called on a released
         * builder throws NullPointerException.
         */
        DynamicText mDynamicText;
        ComponentContext mContext;

        /**
         * Runs the base initialization with the default style values, then keeps the component and
         * context for the setters.
         */
        private void init(ComponentContext context,
                          int defStyleAttr,
                          int defStyleRes,
                          DynamicText dynamicText) {
            super.init(context, defStyleAttr, defStyleRes, dynamicText);
            mDynamicText = dynamicText;
            mContext = context;
        }

        @Override
        public Builder getThis() {
            return this;
        }

        /**
         * Plain setters store the value as given and return this for chaining.
         */
        public Builder accessibleClickableSpans(boolean accessibleClickableSpans) {
            mDynamicText.accessibleClickableSpans = accessibleClickableSpans;
            return this;
        }

        /**
         * Res variants resolve a resource id to its value immediately, so the stored prop is a
         * plain value, not an id.
         */
        public Builder accessibleClickableSpansRes(@BoolRes int accessibleClickableSpansRes) {
            mDynamicText.accessibleClickableSpans = resolveBoolRes(accessibleClickableSpansRes);
            return this;
        }

        /**
         * Attr variants read a theme attribute and fall back to the given resource when the
         * attribute is not set.
         */
        public Builder accessibleClickableSpansAttr(@AttrRes int accessibleClickableSpansAttr,
                                                    @BoolRes int accessibleClickableSpansRes) {
            mDynamicText.accessibleClickableSpans =
                    resolveBoolAttr(accessibleClickableSpansAttr, accessibleClickableSpansRes);
            return this;
        }

        /**
         * The one-argument Attr form passes 0 as the fallback resource id.
         */
        public Builder accessibleClickableSpansAttr(@AttrRes int accessibleClickableSpansAttr) {
            mDynamicText.accessibleClickableSpans = resolveBoolAttr(accessibleClickableSpansAttr, 0);
            return this;
        }

        public Builder breakStrategy(int breakStrategy) {
            mDynamicText.breakStrategy = breakStrategy;
            return this;
        }

        /**
         * Px values are stored unchanged.
         */
        public Builder clickableSpanExpandedOffsetPx(@Px float clickableSpanExpandedOffset) {
            mDynamicText.clickableSpanExpandedOffset = clickableSpanExpandedOffset;
            return this;
        }

        public Builder clickableSpanExpandedOffsetRes(@DimenRes int clickableSpanExpandedOffsetRes) {
            mDynamicText.clickableSpanExpandedOffset = resolveDimenSizeRes(clickableSpanExpandedOffsetRes);
            return this;
        }

        public Builder clickableSpanExpandedOffsetAttr(@AttrRes int clickableSpanExpandedOffsetAttr,
                                                       @DimenRes int clickableSpanExpandedOffsetRes) {
            mDynamicText.clickableSpanExpandedOffset =
                    resolveDimenSizeAttr(clickableSpanExpandedOffsetAttr, clickableSpanExpandedOffsetRes);
            return this;
        }

        public Builder clickableSpanExpandedOffsetAttr(@AttrRes int clickableSpanExpandedOffsetAttr) {
            mDynamicText.clickableSpanExpandedOffset =
                    resolveDimenSizeAttr(clickableSpanExpandedOffsetAttr, 0);
            return this;
        }

        /**
         * Dip and Sp variants convert to pixels when called, so later changes to display metrics
         * do not affect a prop that is already set.
         */
        public Builder clickableSpanExpandedOffsetDip(
                @Dimension(unit = Dimension.DP) float clickableSpanExpandedOffset) {
            mDynamicText.clickableSpanExpandedOffset = dipsToPixels(clickableSpanExpandedOffset);
            return this;
        }

        public Builder clickableSpanExpandedOffsetSp(
                @Dimension(unit = Dimension.SP) float clickableSpanExpandedOffset) {
            mDynamicText.clickableSpanExpandedOffset = sipsToPixels(clickableSpanExpandedOffset);
            return this;
        }

        public Builder clipToBounds(boolean clipToBounds) {
            mDynamicText.clipToBounds = clipToBounds;
            return this;
        }

        public Builder ellipsize(TextUtils.TruncateAt ellipsize) {
            mDynamicText.ellipsize = ellipsize;
            return this;
        }

        /**
         * extraSpacing can be set through Px, Sp, Res, Attr and Dip; each form stores the result
         * in pixels.
         */
        public Builder extraSpacingPx(@Px float extraSpacing) {
            mDynamicText.extraSpacing = extraSpacing;
            return this;
        }

        public Builder extraSpacingSp(@Dimension(unit = Dimension.SP) float extraSpacing) {
            mDynamicText.extraSpacing = sipsToPixels(extraSpacing);
            return this;
        }

        public Builder extraSpacingRes(@DimenRes int extraSpacingRes) {
            mDynamicText.extraSpacing = resolveDimenSizeRes(extraSpacingRes);
            return this;
        }

        public Builder extraSpacingAttr(@AttrRes int extraSpacingAttr,
                                        @DimenRes int extraSpacingRes) {
            mDynamicText.extraSpacing = resolveDimenSizeAttr(extraSpacingAttr, extraSpacingRes);
            return this;
        }

        public Builder extraSpacingAttr(@AttrRes int extraSpacingAttr) {
            mDynamicText.extraSpacing = resolveDimenSizeAttr(extraSpacingAttr, 0);
            return this;
        }

        public Builder extraSpacingDip(@Dimension(unit = Dimension.DP) float extraSpacing) {
            mDynamicText.extraSpacing = dipsToPixels(extraSpacing);
            return this;
        }

        public Builder glyphWarming(boolean glyphWarming) {
            mDynamicText.glyphWarming = glyphWarming;
            return this;
        }

        public Builder highlightColor(@ColorInt int highlightColor) {
            mDynamicText.highlightColor = highlightColor;
            return this;
        }

        public Builder highlightColorRes(@ColorRes int highlightColorRes) {
            mDynamicText.highlightColor = resolveColorRes(highlightColorRes);
            return this;
        }

        public Builder highlightColorAttr(@AttrRes int highlightColorAttr,
                                          @ColorRes int highlightColorRes) {
            mDynamicText.highlightColor = resolveColorAttr(highlightColorAttr, highlightColorRes);
            return this;
        }

        public Builder highlightColorAttr(@AttrRes int highlightColorAttr) {
            mDynamicText.highlightColor = resolveColorAttr(highlightColorAttr, 0);
            return this;
        }

        /**
         * The two highlight offsets are separate setters and are not checked against each other
         * here.
         */
        public Builder highlightEndOffset(int highlightEndOffset) {
            mDynamicText.highlightEndOffset = highlightEndOffset;
            return this;
        }

        public Builder highlightStartOffset(int highlightStartOffset) {
            mDynamicText.highlightStartOffset = highlightStartOffset;
            return this;
        }

        public Builder hyphenationFrequency(int hyphenationFrequency) {
            mDynamicText.hyphenationFrequency = hyphenationFrequency;
            return this;
        }

        public Builder isSingleLine(boolean isSingleLine) {
            mDynamicText.isSingleLine = isSingleLine;
            return this;
        }

        public Builder isSingleLineRes(@BoolRes int isSingleLineRes) {
            mDynamicText.isSingleLine = resolveBoolRes(isSingleLineRes);
            return this;
        }

        public Builder isSingleLineAttr(@AttrRes int isSingleLineAttr,
                                        @BoolRes int isSingleLineRes) {
            mDynamicText.isSingleLine = resolveBoolAttr(isSingleLineAttr, isSingleLineRes);
            return this;
        }

        public Builder isSingleLineAttr(@AttrRes int isSingleLineAttr) {
            mDynamicText.isSingleLine = resolveBoolAttr(isSingleLineAttr, 0);
            return this;
        }

        public Builder linkColor(@ColorInt int linkColor) {
            mDynamicText.linkColor = linkColor;
            return this;
        }

        public Builder linkColorRes(@ColorRes int linkColorRes) {
            mDynamicText.linkColor = resolveColorRes(linkColorRes);
            return this;
        }

        public Builder linkColorAttr(@AttrRes int linkColorAttr,
                                     @ColorRes int linkColorRes) {
            mDynamicText.linkColor = resolveColorAttr(linkColorAttr, linkColorRes);
            return this;
        }

        public Builder linkColorAttr(@AttrRes int linkColorAttr) {
            mDynamicText.linkColor = resolveColorAttr(linkColorAttr, 0);
            return this;
        }

        public Builder maxEms(int maxEms) {
            mDynamicText.maxEms = maxEms;
            return this;
        }

        public Builder maxEmsRes(@IntegerRes int maxEmsRes) {
            mDynamicText.maxEms = resolveIntRes(maxEmsRes);
            return this;
        }

        public Builder maxEmsAttr(@AttrRes int maxEmsAttr,
                                  @IntegerRes int maxEmsRes) {
            mDynamicText.maxEms = resolveIntAttr(maxEmsAttr, maxEmsRes);
            return this;
        }

        public Builder maxEmsAttr(@AttrRes int maxEmsAttr) {
            mDynamicText.maxEms = resolveIntAttr(maxEmsAttr, 0);
            return this;
        }

        /**
         * Any int is accepted, including 0 or a negative value; the check, if any, is left to
         * DynamicTextSpec.
         */
        public Builder maxLines(int maxLines) {
            mDynamicText.maxLines = maxLines;
            return this;
        }

        public Builder maxLinesRes(@IntegerRes int maxLinesRes) {
            mDynamicText.maxLines = resolveIntRes(maxLinesRes);
            return this;
        }

        public Builder maxLinesAttr(@AttrRes int maxLinesAttr,
                                    @IntegerRes int maxLinesRes) {
            mDynamicText.maxLines = resolveIntAttr(maxLinesAttr, maxLinesRes);
            return this;
        }

        public Builder maxLinesAttr(@AttrRes int maxLinesAttr) {
            mDynamicText.maxLines = resolveIntAttr(maxLinesAttr, 0);
            return this;
        }

        public Builder maxTextWidthPx(@Px int maxTextWidth) {
            mDynamicText.maxTextWidth = maxTextWidth;
            return this;
        }

        public Builder maxTextWidthRes(@DimenRes int maxTextWidthRes) {
            mDynamicText.maxTextWidth = resolveDimenSizeRes(maxTextWidthRes);
            return this;
        }

        public Builder maxTextWidthAttr(@AttrRes int maxTextWidthAttr,
                                        @DimenRes int maxTextWidthRes) {
            mDynamicText.maxTextWidth = resolveDimenSizeAttr(maxTextWidthAttr, maxTextWidthRes);
            return this;
        }

        public Builder maxTextWidthAttr(@AttrRes int maxTextWidthAttr) {
            mDynamicText.maxTextWidth = resolveDimenSizeAttr(maxTextWidthAttr, 0);
            return this;
        }

        /**
         * maxTextWidth is an int, so the Dip conversion result is stored as a whole number of
         * pixels.
         */
        public Builder maxTextWidthDip(@Dimension(unit = Dimension.DP) float maxTextWidth) {
            mDynamicText.maxTextWidth = dipsToPixels(maxTextWidth);
            return this;
        }

        public Builder minEms(int minEms) {
            mDynamicText.minEms = minEms;
            return this;
        }

        public Builder minEmsRes(@IntegerRes int minEmsRes) {
            mDynamicText.minEms = resolveIntRes(minEmsRes);
            return this;
        }

        public Builder minEmsAttr(@AttrRes int minEmsAttr,
                                  @IntegerRes int minEmsRes) {
            mDynamicText.minEms = resolveIntAttr(minEmsAttr, minEmsRes);
            return this;
        }

        public Builder minEmsAttr(@AttrRes int minEmsAttr) {
            mDynamicText.minEms = resolveIntAttr(minEmsAttr, 0);
            return this;
        }

        public Builder minLines(int minLines) {
            mDynamicText.minLines = minLines;
            return this;
        }

        public Builder minLinesRes(@IntegerRes int minLinesRes) {
            mDynamicText.minLines = resolveIntRes(minLinesRes);
            return this;
        }

        public Builder minLinesAttr(@AttrRes int minLinesAttr,
                                    @IntegerRes int minLinesRes) {
            mDynamicText.minLines = resolveIntAttr(minLinesAttr, minLinesRes);
            return this;
        }

        public Builder minLinesAttr(@AttrRes int minLinesAttr) {
            mDynamicText.minLines = resolveIntAttr(minLinesAttr, 0);
            return this;
        }

        public Builder minTextWidthPx(@Px int minTextWidth) {
            mDynamicText.minTextWidth = minTextWidth;
            return this;
        }

        public Builder minTextWidthRes(@DimenRes int minTextWidthRes) {
            mDynamicText.minTextWidth = resolveDimenSizeRes(minTextWidthRes);
            return this;
        }

        public Builder minTextWidthAttr(@AttrRes int minTextWidthAttr,
                                        @DimenRes int minTextWidthRes) {
            mDynamicText.minTextWidth = resolveDimenSizeAttr(minTextWidthAttr, minTextWidthRes);
            return this;
        }

        public Builder minTextWidthAttr(@AttrRes int minTextWidthAttr) {
            mDynamicText.minTextWidth = resolveDimenSizeAttr(minTextWidthAttr, 0);
            return this;
        }

        public Builder minTextWidthDip(@Dimension(unit = Dimension.DP) float minTextWidth) {
            mDynamicText.minTextWidth = dipsToPixels(minTextWidth);
            return this;
        }

        public Builder shadowColor(@ColorInt int shadowColor) {
            mDynamicText.shadowColor = shadowColor;
            return this;
        }

        public Builder shadowColorRes(@ColorRes int shadowColorRes) {
            mDynamicText.shadowColor = resolveColorRes(shadowColorRes);
            return this;
        }

        public Builder shadowColorAttr(@AttrRes int shadowColorAttr,
                                       @ColorRes int shadowColorRes) {
            mDynamicText.shadowColor = resolveColorAttr(shadowColorAttr, shadowColorRes);
            return this;
        }

        public Builder shadowColorAttr(@AttrRes int shadowColorAttr) {
            mDynamicText.shadowColor = resolveColorAttr(shadowColorAttr, 0);
            return this;
        }

        public Builder shadowDxPx(@Px float shadowDx) {
            mDynamicText.shadowDx = shadowDx;
            return this;
        }

        public Builder shadowDxSp(@Dimension(unit = Dimension.SP) float shadowDx) {
            mDynamicText.shadowDx = sipsToPixels(shadowDx);
            return this;
        }

        public Builder shadowDxRes(@DimenRes int shadowDxRes) {
            mDynamicText.shadowDx = resolveDimenSizeRes(shadowDxRes);
            return this;
        }

        public Builder shadowDxAttr(@AttrRes int shadowDxAttr,
                                    @DimenRes int shadowDxRes) {
            mDynamicText.shadowDx = resolveDimenSizeAttr(shadowDxAttr, shadowDxRes);
            return this;
        }

        public Builder shadowDxAttr(@AttrRes int shadowDxAttr) {
            mDynamicText.shadowDx = resolveDimenSizeAttr(shadowDxAttr, 0);
            return this;
        }

        public Builder shadowDxDip(@Dimension(unit = Dimension.DP) float shadowDx) {
            mDynamicText.shadowDx = dipsToPixels(shadowDx);
            return this;
        }

        public Builder shadowDyPx(@Px float shadowDy) {
            mDynamicText.shadowDy = shadowDy;
            return this;
        }

        public Builder shadowDySp(@Dimension(unit = Dimension.SP) float shadowDy) {
            mDynamicText.shadowDy = sipsToPixels(shadowDy);
            return this;
        }

        public Builder shadowDyRes(@DimenRes int shadowDyRes) {
            mDynamicText.shadowDy = resolveDimenSizeRes(shadowDyRes);
            return this;
        }

        public Builder shadowDyAttr(@AttrRes int shadowDyAttr,
                                    @DimenRes int shadowDyRes) {
            mDynamicText.shadowDy = resolveDimenSizeAttr(shadowDyAttr, shadowDyRes);
            return this;
        }

        public Builder shadowDyAttr(@AttrRes int shadowDyAttr) {
            mDynamicText.shadowDy = resolveDimenSizeAttr(shadowDyAttr, 0);
            return this;
        }

        public Builder shadowDyDip(@Dimension(unit = Dimension.DP) float shadowDy) {
            mDynamicText.shadowDy = dipsToPixels(shadowDy);
            return this;
        }

        public Builder shadowRadiusPx(@Px float shadowRadius) {
            mDynamicText.shadowRadius = shadowRadius;
            return this;
        }

        public Builder shadowRadiusSp(@Dimension(unit = Dimension.SP) float shadowRadius) {
            mDynamicText.shadowRadius = sipsToPixels(shadowRadius);
            return this;
        }

        public Builder shadowRadiusRes(@DimenRes int shadowRadiusRes) {
            mDynamicText.shadowRadius = resolveDimenSizeRes(shadowRadiusRes);
            return this;
        }

        public Builder shadowRadiusAttr(@AttrRes int shadowRadiusAttr,
                                        @DimenRes int shadowRadiusRes) {
            mDynamicText.shadowRadius = resolveDimenSizeAttr(shadowRadiusAttr, shadowRadiusRes);
            return this;
        }

        public Builder shadowRadiusAttr(@AttrRes int shadowRadiusAttr) {
            mDynamicText.shadowRadius = resolveDimenSizeAttr(shadowRadiusAttr, 0);
            return this;
        }

        public Builder shadowRadiusDip(@Dimension(unit = Dimension.DP) float shadowRadius) {
            mDynamicText.shadowRadius = dipsToPixels(shadowRadius);
            return this;
        }

        public Builder shouldIncludeFontPadding(boolean shouldIncludeFontPadding) {
            mDynamicText.shouldIncludeFontPadding = shouldIncludeFontPadding;
            return this;
        }

        public Builder shouldIncludeFontPaddingRes(@BoolRes int shouldIncludeFontPaddingRes) {
            mDynamicText.shouldIncludeFontPadding = resolveBoolRes(shouldIncludeFontPaddingRes);
            return this;
        }

        public Builder shouldIncludeFontPaddingAttr(@AttrRes int shouldIncludeFontPaddingAttr,
                                                    @BoolRes int shouldIncludeFontPaddingRes) {
            mDynamicText.shouldIncludeFontPadding =
                    resolveBoolAttr(shouldIncludeFontPaddingAttr, shouldIncludeFontPaddingRes);
            return this;
        }

        public Builder shouldIncludeFontPaddingAttr(@AttrRes int shouldIncludeFontPaddingAttr) {
            mDynamicText.shouldIncludeFontPadding = resolveBoolAttr(shouldIncludeFontPaddingAttr, 0);
            return this;
        }

        public Builder spacingMultiplier(float spacingMultiplier) {
            mDynamicText.spacingMultiplier = spacingMultiplier;
            return this;
        }

        /**
         * Resolves the resource as a float through resolveFloatRes, matching the float field.
         */
        public Builder spacingMultiplierRes(@DimenRes int spacingMultiplierRes) {
            mDynamicText.spacingMultiplier = resolveFloatRes(spacingMultiplierRes);
            return this;
        }

        public Builder spacingMultiplierAttr(@AttrRes int spacingMultiplierAttr,
                                             @DimenRes int spacingMultiplierRes) {
            mDynamicText.spacingMultiplier = resolveFloatAttr(spacingMultiplierAttr, spacingMultiplierRes);
            return this;
        }

        public Builder spacingMultiplierAttr(@AttrRes int spacingMultiplierAttr) {
            mDynamicText.spacingMultiplier = resolveFloatAttr(spacingMultiplierAttr, 0);
            return this;
        }

        /**
         * Null is accepted and stored as is.
         */
        public Builder text(CharSequence text) {
            mDynamicText.text = text;
            return this;
        }

        public Builder textRes(@StringRes int textRes) {
            mDynamicText.text = resolveStringRes(textRes);
            return this;
        }

        /**
         * Resolves a string resource with its format arguments right away, so the stored text is
         * the formatted result.
         */
        public Builder textRes(@StringRes int textRes, Object... formatArgs) {
            mDynamicText.text = resolveStringRes(textRes, formatArgs);
            return this;
        }

        public Builder textAttr(@AttrRes int textAttr,
                                @StringRes int textRes) {
            mDynamicText.text = resolveStringAttr(textAttr, textRes);
            return this;
        }

        public Builder textAttr(@AttrRes int textAttr) {
            mDynamicText.text = resolveStringAttr(textAttr, 0);
            return this;
        }

        public Builder textAlignment(Layout.Alignment textAlignment) {
            mDynamicText.textAlignment = textAlignment;
            return this;
        }

        public Builder textColor(@ColorInt int textColor) {
            mDynamicText.textColor = textColor;
            return this;
        }

        public Builder textColorRes(@ColorRes int textColorRes) {
            mDynamicText.textColor = resolveColorRes(textColorRes);
            return this;
        }

        public Builder textColorAttr(@AttrRes int textColorAttr,
                                     @ColorRes int textColorRes) {
            mDynamicText.textColor = resolveColorAttr(textColorAttr, textColorRes);
            return this;
        }

        public Builder textColorAttr(@AttrRes int textColorAttr) {
            mDynamicText.textColor = resolveColorAttr(textColorAttr, 0);
            return this;
        }

        public Builder textColorStateList(ColorStateList textColorStateList) {
            mDynamicText.textColorStateList = textColorStateList;
            return this;
        }

        public Builder textDirection(TextDirectionHeuristicCompat textDirection) {
            mDynamicText.textDirection = textDirection;
            return this;
        }

        public Builder textFontWeight(int textFontWeight) {
            mDynamicText.textFontWeight = textFontWeight;
            return this;
        }

        /**
         * Sets the handler passed to onMount. This is a different field from
         * textOffsetOnTouchEventHandler below, which only the static getter reads.
         */
        public Builder textOffsetOnTouchHandler(EventHandler textOffsetOnTouchHandler) {
            mDynamicText.textOffsetOnTouchHandler = textOffsetOnTouchHandler;
            return this;
        }

        /**
         * textSize is an int in pixels; the Dip and Sp variants below convert before storing.
         */
        public Builder textSizePx(@Px int textSize) {
            mDynamicText.textSize = textSize;
            return this;
        }

        public Builder textSizeRes(@DimenRes int textSizeRes) {
            mDynamicText.textSize = resolveDimenSizeRes(textSizeRes);
            return this;
        }

        public Builder textSizeAttr(@AttrRes int textSizeAttr,
                                    @DimenRes int textSizeRes) {
            mDynamicText.textSize = resolveDimenSizeAttr(textSizeAttr, textSizeRes);
            return this;
        }

        public Builder textSizeAttr(@AttrRes int textSizeAttr) {
            mDynamicText.textSize = resolveDimenSizeAttr(textSizeAttr, 0);
            return this;
        }

        public Builder textSizeDip(@Dimension(unit = Dimension.DP) float textSize) {
            mDynamicText.textSize = dipsToPixels(textSize);
            return this;
        }

        public Builder textSizeSp(@Dimension(unit = Dimension.SP) float textSize) {
            mDynamicText.textSize = sipsToPixels(textSize);
            return this;
        }

        public Builder textStyle(int textStyle) {
            mDynamicText.textStyle = textStyle;
            return this;
        }

        public Builder typeface(Typeface typeface) {
            mDynamicText.typeface = typeface;
            return this;
        }

        public Builder verticalGravity(VerticalGravity verticalGravity) {
            mDynamicText.verticalGravity = verticalGravity;
            return this;
        }

        /**
         * Stores the handler that getTextOffsetOnTouchEventHandler returns for this component
         * while it is in scope.
         */
        public Builder textOffsetOnTouchEventHandler(EventHandler textOffsetOnTouchEventHandler) {
            mDynamicText.textOffsetOnTouchEventHandler = textOffsetOnTouchEventHandler;
            return this;
        }

        /**
         * The component is taken before release clears mDynamicText; reversing the two steps would
         * return null.
         */
        @Override
        public DynamicText build() {
            DynamicText dynamicText = mDynamicText;
            release();
            return dynamicText;
        }

        /**
         * Runs the base release, then clears the builder's references so the pooled builder keeps
         * no component or context alive. Only then does it hand the builder back to the pool, so
         * no one can acquire it while it is still being cleared.
         */
        @Override
        protected void release() {
            super.release();
            mDynamicText = null;
            mContext = null;
            sBuilderPool.release(this);
        }
    }
}
