/*
 * Every setter records the Yoga-side value in a Java field, which the getters return unchanged.
 * Where the engine has a matching setting, the setter also passes on a translation: lengths in
 * points only, enums by constant name. Layout results are read back from the engine. Parent and
 * child links are held twice, in the children list and owner field and in the engine's own tree.
 * addChildAt and removeChildAt change both at the same index, so the two trees stay aligned.
 */
package com.meituan.android.msc.yoga;

import android.util.Log;

import com.facebook.csslayout.CSSAlign;
import com.facebook.csslayout.CSSDirection;
import com.facebook.csslayout.CSSFlexDirection;
import com.facebook.csslayout.CSSJustify;
import com.facebook.csslayout.CSSLayoutContext;
import com.facebook.csslayout.CSSNode;
import com.facebook.csslayout.CSSPositionType;
import com.facebook.csslayout.CSSWrap;
import com.facebook.csslayout.MeasureOutput;
import com.facebook.csslayout.Spacing;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import javax.annotation.Nullable;

/**
 * A layout node whose style is kept in Java and laid out by the flexbox engine that the libraries
 * serve (React Native's csslayout): the native layout library is not in the tree, so there is no
 * native node ({@code mNativePointer} holds the node's id in its place, 0 once freed). The engine knows lengths in points, {@code flex},
 * margins, paddings, borders, positions and a measure function without modes; percentages, auto,
 * min/max sizes, flex shrink and basis, aspect ratio and display are kept for their getters but
 * not laid out.
 */
public class YogaNodeJNIBase extends YogaLayoutNode {

    /**
     * Ids start at 1, so a live node's id, and so its pointer, is never 0. The DEFAULTS template
     * takes id 1 while the class initializes, so the first node a caller creates gets 2.
     */
    private static final AtomicLong NEXT_ID = new AtomicLong(1L);
    /**
     * The NaN value is the same in both sentinels; only the unit tells an unset length from auto,
     * and points() and modeOf test the unit, not the number.
     */
    private static final YogaValue UNDEFINED = new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
    private static final YogaValue AUTO = new YogaValue(Float.NaN, YogaUnit.AUTO);
    // csslayout's spacing type of each YogaEdge, in YogaEdge's order
    private static final int[] SPACING = {Spacing.LEFT, Spacing.TOP, Spacing.RIGHT, Spacing.BOTTOM,
            Spacing.START, Spacing.END, Spacing.HORIZONTAL, Spacing.VERTICAL, Spacing.ALL};
    // the YogaEdge of each csslayout spacing type, SPACING read backwards
    private static final YogaEdge[] EDGES = new YogaEdge[Spacing.ALL + 1];

    static {
        // Inverts SPACING; if two YogaEdges shared a spacing type, the later one in YogaEdge order
        // would win the slot.
        for (YogaEdge edge : YogaEdge.values()) {
            EDGES[SPACING[edge.ordinal()]] = edge;
        }
    }

    // a fresh node's style, that reset() copies
    private static final YogaNodeJNIBase DEFAULTS = new YogaNodeJNIBase();

    /**
     * Starts equal to nodeId and is what getNativePointer returns.
     */
    protected long mNativePointer;

    /**
     * One engine node per Java node. Field initializers run before the constructor body, so it
     * exists before clearSpacing and any setter.
     */
    private final Engine engine = new Engine();
    private final long nodeId = NEXT_ID.getAndIncrement();
    /**
     * Kept in the same order as the engine's children; each add or remove touches both at the same
     * index.
     */
    private final List<YogaNodeJNIBase> children = new ArrayList<>();
    /**
     * Set by addChildAt and cleared by removeChildAt. Non-null means the node sits in another
     * node's children, and addChildAt refuses it.
     */
    private YogaNodeJNIBase owner;
    private final YogaConfig config;

    /**
     * These hold exactly what the setters were given, even values the engine cannot lay out.
     * flexBasis starts as AUTO, the rest as UNDEFINED.
     */
    private YogaValue width = UNDEFINED, height = UNDEFINED, minWidth = UNDEFINED, minHeight = UNDEFINED,
            maxWidth = UNDEFINED, maxHeight = UNDEFINED, flexBasis = AUTO;
    /**
     * Indexed by YogaEdge ordinal, one slot for each of the nine edges.
     */
    private final YogaValue[] margin = new YogaValue[9], padding = new YogaValue[9], position = new YogaValue[9];
    /**
     * NaN marks an unset border; the engine is given 0 in its place.
     */
    private final float[] border = new float[9];
    private YogaAlign alignItems = YogaAlign.STRETCH, alignSelf = YogaAlign.AUTO, alignContent = YogaAlign.FLEX_START;
    private YogaJustify justifyContent = YogaJustify.FLEX_START;
    private YogaFlexDirection flexDirection = YogaFlexDirection.COLUMN;
    private YogaPositionType positionType = YogaPositionType.RELATIVE;
    private YogaWrap wrap = YogaWrap.NO_WRAP;
    private YogaDirection direction = YogaDirection.INHERIT;
    private YogaDisplay display = YogaDisplay.FLEX;
    private YogaNodeType nodeType = YogaNodeType.DEFAULT;
    /**
     * NaN means unset. getFlexGrow and getFlexShrink report it as 0, while getAspectRatio returns
     * the NaN as it is.
     */
    private float flex = Float.NaN, flexGrow = Float.NaN, flexShrink = Float.NaN, aspectRatio = Float.NaN;
    private YogaMeasureFunction measureFunction;
    private YogaBaselineFunction baselineFunction;
    private boolean referenceBaseline, hidden, clipped;
    private int nodeIndex, nodeFlags;
    private Object data;
    private String label, name, source, tag;

    public YogaNodeJNIBase() {
        // A node without config; DEFAULTS is built this way.
        this(null);
    }

    public YogaNodeJNIBase(YogaConfig config) {
        this.config = config;
        mNativePointer = nodeId;
        // The arrays start full of nulls. Filling them with UNDEFINED keeps getMargin, getPadding
        // and getPosition from ever returning null. The engine's own spacing is left at its
        // defaults.
        clearSpacing();
    }

    private void clearSpacing() {
        Arrays.fill(margin, UNDEFINED);
        Arrays.fill(padding, UNDEFINED);
        Arrays.fill(position, UNDEFINED);
        Arrays.fill(border, Float.NaN);
    }

    /**
     * The engine's node of this one. The engine refuses to change a node whose last layout was not
     * marked seen; a Yoga node may change at any time, so a change takes the last layout as seen.
     */
    private class Engine extends CSSNode {
        @Override
        protected void dirty() {
            // Takes a pending new layout as seen only when one is pending, then marks the node
            // dirty.
            if (hasNewLayout()) {
                markLayoutSeen();
            }
            super.dirty();
        }

        /**
         * A separate name, since inside this class a call to isDirty() means the engine's own,
         * while the outer node's isDirty() reads the engine through this.
         */
        boolean dirtyFlag() {
            return isDirty();
        }
    }

    /**
     * Maps a spacing type back to its edge. A type no YogaEdge maps to gives null, and one above
     * Spacing.ALL throws ArrayIndexOutOfBoundsException.
     */
    public static YogaEdge edgeOfSpacing(int spacingType) {
        return EDGES[spacingType];
    }

    private static YogaValue point(float value) {
        // NaN becomes the shared UNDEFINED, so for example setMargin(edge, NaN) clears a side
        // instead of storing a NaN point.
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.POINT);
    }

    private static YogaValue percent(float value) {
        return Float.isNaN(value) ? UNDEFINED : new YogaValue(value, YogaUnit.PERCENT);
    }

    private static float points(YogaValue value) {
        // Percent, auto and undefined all become NaN, which the engine reads as unset.
        return value.unit == YogaUnit.POINT ? value.value : Float.NaN;
    }

    private static <E extends Enum<E>> E engineValue(Class<E> type, Enum<?> value, E otherwise) {
        try {
            // Matches by constant name. Any Yoga constant whose name the engine type lacks throws
            // here and gets the fallback. A null value throws NullPointerException, which this
            // does not catch.
            return Enum.valueOf(type, value.name());
        } catch (IllegalArgumentException e) {
            return otherwise;
        }
    }

    private void setEdge(YogaValue[] values, YogaEdge edge, YogaValue value) {
        // The Java copy keeps the value as given, whatever its unit.
        values[edge.ordinal()] = value;
        // Only points reach the engine; for example setMarginPercent(LEFT, 10) lays out with a
        // left margin of 0, while getMargin(LEFT) still reports 10 percent.
        float engineValue = value.unit == YogaUnit.POINT ? value.value : 0f;
        // The array is chosen by identity; any array that is neither margin nor padding is handled
        // as position.
        if (values == margin) {
            engine.setMargin(SPACING[edge.ordinal()], engineValue);
        } else if (values == padding) {
            engine.setPadding(SPACING[edge.ordinal()], engineValue);
        } else {
            // Positions send NaN rather than 0 for non-point values, since an engine position of
            // NaN means none is set.
            float at = points(value);
            // START always goes to left and END to right, whatever the direction; HORIZONTAL,
            // VERTICAL and ALL reach no engine position setter.
            if (edge == YogaEdge.LEFT || edge == YogaEdge.START) {
                engine.setPositionLeft(at);
            } else if (edge == YogaEdge.RIGHT || edge == YogaEdge.END) {
                engine.setPositionRight(at);
            } else if (edge == YogaEdge.TOP) {
                engine.setPositionTop(at);
            } else if (edge == YogaEdge.BOTTOM) {
                engine.setPositionBottom(at);
            }
        }
    }

    /**
     * One adapter per node, installed on the engine only while a Yoga measure function is set.
     */
    private final CSSNode.MeasureFunction engineMeasure = new CSSNode.MeasureFunction() {
        @Override
        public void measure(CSSNode node, float width, float height, MeasureOutput output) {
            // The engine gives only sizes, so modeOf works out each mode from the size and this
            // node's own style.
            long size = measureFunction.measure(YogaNodeJNIBase.this, width, modeOf(width, YogaNodeJNIBase.this.width),
                    height, modeOf(height, YogaNodeJNIBase.this.height));
            // The answer packs width in the high 32 bits and height in the low 32, which these two
            // calls unpack.
            output.width = FloatPairCodec.highFloatBits(size);
            output.height = FloatPairCodec.lowFloatBits(size);
        }
    };

    // The engine gives the set size when the style has one, else the room left (NaN for none)
    private static YogaMeasureMode modeOf(float size, YogaValue style) {
        // For example, width 300 with a style width of 300 points gives EXACTLY, width 300 with an
        // auto or percent style gives AT_MOST, and a NaN width gives UNDEFINED.
        if (Float.isNaN(size)) {
            return YogaMeasureMode.UNDEFINED;
        }
        return style.unit == YogaUnit.POINT ? YogaMeasureMode.EXACTLY : YogaMeasureMode.AT_MOST;
    }

    @Override
    public YogaAlign getAlignItems() {
        return alignItems;
    }

    @Override
    public YogaDisplay getDisplay() {
        return display;
    }

    @Override
    public void setMargin(YogaEdge edge, float value) {
        setEdge(margin, edge, point(value));
    }

    @Override
    public float getLayoutX() {
        return engine.getLayoutX();
    }

    @Override
    public float getLayoutMargin(YogaEdge edge) {
        // Read from the engine's spacing, so a percent or auto margin, sent as 0, reports 0 here.
        return layoutSpacing(engine.getMargin(), edge);
    }

    private static float layoutSpacing(Spacing spacing, YogaEdge edge) {
        // A combined edge such as ALL reads its own slot, not a side it resolves to; NaN comes
        // back as 0.
        float value = spacing.get(SPACING[edge.ordinal()]);
        return Float.isNaN(value) ? 0f : value;
    }

    @Override
    public void setWidthAuto() {
        width = AUTO;
        // NaN tells the engine there is no set width, so it sizes the node from its content and
        // parent.
        engine.setStyleWidth(Float.NaN);
    }

    @Override
    public YogaDirection getLayoutDirection() {
        CSSDirection layoutDirection = engine.getLayoutDirection();
        // Converted by constant name, and a null direction is reported as INHERIT.
        return layoutDirection == null ? YogaDirection.INHERIT : YogaDirection.valueOf(layoutDirection.name());
    }

    @Override
    public void setMarginPercent(YogaEdge edge, float percent) {
        setEdge(margin, edge, percent(percent));
    }

    @Override
    public YogaAlign getAlignSelf() {
        return alignSelf;
    }

    @Override
    public float getLayoutY() {
        return engine.getLayoutY();
    }

    @Override
    public float getLayoutPadding(YogaEdge edge) {
        return layoutSpacing(engine.getPadding(), edge);
    }

    @Override
    public void setPadding(YogaEdge edge, float value) {
        setEdge(padding, edge, point(value));
    }

    @Override
    public float getLayoutBorder(YogaEdge edge) {
        return layoutSpacing(engine.getBorder(), edge);
    }

    @Override
    public void setIsReferenceBaseline(boolean isReferenceBaseline) {
        referenceBaseline = isReferenceBaseline;
    }

    @Override
    public float getLayoutWidth() {
        return engine.getLayoutWidth();
    }

    @Override
    public void setPaddingPercent(YogaEdge edge, float percent) {
        setEdge(padding, edge, percent(percent));
    }

    @Override
    public float getLayoutHeight() {
        return engine.getLayoutHeight();
    }

    /**
     * The baseline function's answer for the laid-out size, else the bottom of the box.
     */
    @Override
    public float getLayoutBaseline() {
        return baselineFunction != null ? baselineFunction.baseline(this, getLayoutWidth(), getLayoutHeight()) : getLayoutHeight();
    }

    @Override
    public void setPosition(YogaEdge edge, float value) {
        setEdge(position, edge, point(value));
    }

    @Override
    public long getNativePointer() {
        return mNativePointer;
    }

    @Override
    public YogaNodeType getNodeType() {
        return nodeType;
    }

    @Override
    public YogaDirection getStyleDirection() {
        return direction;
    }

    @Nullable
    @Override
    public YogaNodeJNIBase getOwner() {
        return owner;
    }

    @Override
    public void setWidthPercent(float percent) {
        width = percent(percent);
        // The engine gets NaN, so a percent width lays out as if no width were set.
        engine.setStyleWidth(Float.NaN);
    }

    @Deprecated
    @Nullable
    @Override
    public YogaNodeJNIBase getParent() {
        return owner;
    }

    @Override
    public void setHeightAuto() {
        height = AUTO;
        engine.setStyleHeight(Float.NaN);
    }

    @Override
    public int getChildCount() {
        return children.size();
    }

    @Override
    public YogaFlexDirection getFlexDirection() {
        return flexDirection;
    }

    @Override
    public YogaWrap getWrap() {
        return wrap;
    }

    @Override
    public YogaValue getMinWidth() {
        return minWidth;
    }

    @Override
    public int getNodeIndex() {
        return nodeIndex;
    }

    @Override
    public YogaAlign getAlignContent() {
        return alignContent;
    }

    @Override
    public boolean hasNewLayout() {
        return engine.hasNewLayout();
    }

    @Override
    public int indexOfChild(YogaLayoutNode child) {
        // Uses equals on the list, so a node that is not a child gives -1.
        return children.indexOf(child);
    }

    @Override
    public float getFlexGrow() {
        return Float.isNaN(flexGrow) ? 0f : flexGrow;
    }

    @Override
    public boolean isDirty() {
        return engine.dirtyFlag();
    }

    @Override
    public void setMinWidth(float minWidth) {
        // Min and max sizes stay in Java only; the engine is never told them.
        this.minWidth = point(minWidth);
    }

    @Override
    public boolean isMeasureDefined() {
        return measureFunction != null;
    }

    @Override
    public void setWrap(YogaWrap wrap) {
        this.wrap = wrap;
        // Any value other than NO_WRAP is laid out as WRAP.
        engine.setWrap(wrap == YogaWrap.NO_WRAP ? CSSWrap.NOWRAP : CSSWrap.WRAP);
    }

    @Override
    public boolean isBaselineDefined() {
        return baselineFunction != null;
    }

    @Override
    public void setMinWidthPercent(float percent) {
        minWidth = percent(percent);
    }

    @Override
    public boolean isReferenceBaseline() {
        return referenceBaseline;
    }

    @Override
    public float getFlexShrink() {
        return Float.isNaN(flexShrink) ? 0f : flexShrink;
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public YogaValue getMargin(YogaEdge edge) {
        return margin[edge.ordinal()];
    }

    @Override
    public boolean isClipped() {
        return clipped;
    }

    @Override
    public void setMeasureFunction(YogaMeasureFunction measureFunction) {
        this.measureFunction = measureFunction;
        // Passing null takes the adapter off the engine as well, so the node is then laid out from
        // its children.
        engine.setMeasureFunction(measureFunction != null ? engineMeasure : null);
    }

    @Override
    public boolean isCollapsible() {
        // Always false, whatever the style.
        return false;
    }

    @Override
    public void setJustifyContent(YogaJustify justifyContent) {
        this.justifyContent = justifyContent;
        // A justify value the engine has no constant for is laid out as SPACE_AROUND.
        engine.setJustifyContent(engineValue(CSSJustify.class, justifyContent, CSSJustify.SPACE_AROUND));
    }

    @Override
    public YogaValue getMaxWidth() {
        return maxWidth;
    }

    @Override
    public boolean isAlwaysFormsContainingBlock() {
        return false;
    }

    @Override
    public void setFlexDirection(YogaFlexDirection flexDirection) {
        this.flexDirection = flexDirection;
        // No fallback here: a name missing from CSSFlexDirection throws IllegalArgumentException.
        engine.setFlexDirection(CSSFlexDirection.valueOf(flexDirection.name()));
    }

    @Override
    public void setPositionPercent(YogaEdge edge, float percent) {
        setEdge(position, edge, percent(percent));
    }

    @Override
    public void markLayoutSeen() {
        // Calls through only when a new layout is pending, so calling it again, or before any
        // layout, does nothing.
        if (engine.hasNewLayout()) {
            engine.markLayoutSeen();
        }
    }

    @Override
    public void setAlignItems(YogaAlign alignItems) {
        this.alignItems = alignItems;
        // An align value the engine lacks is laid out as FLEX_START.
        engine.setAlignItems(engineValue(CSSAlign.class, alignItems, CSSAlign.FLEX_START));
    }

    @Override
    public float getBorder(YogaEdge edge) {
        return border[edge.ordinal()];
    }

    @Override
    public void markDirty() {
        // Goes through Engine.dirty, so a pending new layout is taken as seen before the node is
        // marked dirty.
        engine.dirty();
    }

    @Override
    public void addChildAt(YogaLayoutNode child, int index) {
        YogaNodeJNIBase node = (YogaNodeJNIBase) child;
        // Checked before anything changes, so a throw leaves both trees and the child as they
        // were.
        if (node.owner != null) {
            throw new IllegalStateException("Child already has a parent, it must be removed first.");
        }
        // The list insert comes first: a bad index throws IndexOutOfBoundsException before owner
        // or the engine is touched.
        children.add(index, node);
        node.owner = this;
        // The same index keeps the engine's child order equal to the children list.
        engine.addChildAt(node.engine, index);
    }

    @Override
    public void setMaxWidth(float maxWidth) {
        this.maxWidth = point(maxWidth);
    }

    @Override
    public YogaNodeJNIBase getChildAt(int index) {
        return children.get(index);
    }

    @Override
    public void setBaselineFunction(YogaBaselineFunction baselineFunction) {
        this.baselineFunction = baselineFunction;
    }

    @Override
    public void setMaxWidthPercent(float percent) {
        maxWidth = percent(percent);
    }

    @Override
    public YogaNodeJNIBase removeChildAt(int index) {
        // As with adding, the list goes first, so a bad index throws before the engine changes.
        YogaNodeJNIBase child = children.remove(index);
        engine.removeChildAt(index);
        child.owner = null;
        return child;
    }

    @Override
    public float getAspectRatio() {
        return aspectRatio;
    }

    @Override
    public YogaValue getPadding(YogaEdge edge) {
        return padding[edge.ordinal()];
    }

    /**
     * Back to a fresh node's style; like the native reset, only on a node without children or owner.
     */
    @Override
    public void reset() {
        // Node fields that are not style, such as label, name, source, tag, nodeIndex and
        // nodeFlags, are not cleared here.
        if (!children.isEmpty() || owner != null) {
            throw new IllegalStateException("Only a node without children or owner can be reset");
        }
        // copyStyle also sends the defaults to the engine, including the engine flex of DEFAULTS.
        copyStyle(DEFAULTS);
        setMeasureFunction(null);
        baselineFunction = null;
        data = null;
        hidden = clipped = referenceBaseline = false;
        nodeType = YogaNodeType.DEFAULT;
    }

    @Override
    public YogaValue getHeight() {
        return height;
    }

    @Override
    public YogaValue getWidth() {
        return width;
    }

    @Override
    public void setAlignSelf(YogaAlign alignSelf) {
        this.alignSelf = alignSelf;
        // An align value the engine lacks is laid out as CSSAlign.AUTO.
        engine.setAlignSelf(engineValue(CSSAlign.class, alignSelf, CSSAlign.AUTO));
    }

    @Override
    public YogaValue getMinHeight() {
        return minHeight;
    }

    @Override
    public void print() {
        // Writes the engine node's text at debug level under the tag YogaNode.
        Log.d("YogaNode", engine.toString());
    }

    @Override
    public void setAlignContent(YogaAlign alignContent) {
        this.alignContent = alignContent;
        // the engine reads alignContent from the style only through its layout; it has no setter
    }

    @Override
    public void setLabel(String str) {
        label = str;
    }

    @Override
    public void setPositionType(YogaPositionType positionType) {
        this.positionType = positionType;
        // Every type other than ABSOLUTE is laid out as RELATIVE.
        engine.setPositionType(positionType == YogaPositionType.ABSOLUTE ? CSSPositionType.ABSOLUTE : CSSPositionType.RELATIVE);
    }

    @Override
    public YogaValue getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setData(Object obj) {
        data = obj;
    }

    @Override
    public YogaPositionType getPositionType() {
        return positionType;
    }

    @Override
    public void setDisplay(YogaDisplay display) {
        this.display = display;
    }

    @Override
    public void setHeight(float height) {
        this.height = point(height);
        // The raw value goes to the engine, so NaN leaves the height unset there.
        engine.setStyleHeight(height);
    }

    /**
     * Lays the subtree out; a root without a set size takes the size given.
     */
    @Override
    public void calculateLayout(float width, float height) {
        // For example, a root with width 100 percent is given the width passed in, say 360, while
        // a root set to 200 points keeps 200 and ignores it. getWidth still reports the style set
        // before.
        if (this.width.unit != YogaUnit.POINT) {
            engine.setStyleWidth(width);
        }
        if (this.height.unit != YogaUnit.POINT) {
            engine.setStyleHeight(height);
        }
        // A new layout context each call, so none is carried over between layouts.
        engine.calculateLayout(new CSSLayoutContext());
    }

    @Override
    public void setName(String str) {
        name = str;
    }

    @Override
    public void setHeightPercent(float percent) {
        height = percent(percent);
        engine.setStyleHeight(Float.NaN);
    }

    @Override
    public void setSource(String str) {
        source = str;
    }

    @Override
    public YogaJustify getJustifyContent() {
        return justifyContent;
    }

    @Override
    public void setHidden(boolean z) {
        hidden = z;
    }

    @Override
    public void setMinHeight(float minHeight) {
        this.minHeight = point(minHeight);
    }

    @Override
    public YogaLayoutNode cloneWithChildren() {
        // The copy and each cloned child get fresh ids, and children are cloned depth first into
        // the same indexes, with the copy as their owner.
        YogaNodeJNIBase copy = (YogaNodeJNIBase) cloneWithoutChildren();
        for (int i = 0; i < children.size(); i++) {
            copy.addChildAt(children.get(i).cloneWithChildren(), i);
        }
        return copy;
    }

    @Override
    public void setClipped(boolean z) {
        clipped = z;
    }

    @Override
    public YogaValue getPosition(YogaEdge edge) {
        return position[edge.ordinal()];
    }

    @Override
    public YogaLayoutNode cloneWithoutChildren() {
        // The copy starts with no owner and no children. Its label, name, source, tag, nodeIndex
        // and nodeFlags are not copied.
        YogaNodeJNIBase copy = new YogaNodeJNIBase(config);
        copy.copyStyle(this);
        copy.setMeasureFunction(measureFunction);
        copy.baselineFunction = baselineFunction;
        copy.data = data;
        copy.nodeType = nodeType;
        return copy;
    }

    @Override
    public void setNodeType(YogaNodeType nodeType) {
        this.nodeType = nodeType;
    }

    @Override
    public void setMinHeightPercent(float percent) {
        minHeight = percent(percent);
    }

    @Override
    public void copyStyle(YogaLayoutNode source) {
        // A source of any other YogaLayoutNode class throws ClassCastException.
        YogaNodeJNIBase from = (YogaNodeJNIBase) source;
        width = from.width;
        height = from.height;
        // points() sends non-point widths and heights to the engine as NaN, that is, unset.
        engine.setStyleWidth(points(width));
        engine.setStyleHeight(points(height));
        minWidth = from.minWidth;
        minHeight = from.minHeight;
        maxWidth = from.maxWidth;
        maxHeight = from.maxHeight;
        flexBasis = from.flexBasis;
        for (YogaEdge edge : YogaEdge.values()) {
            // setEdge pushes each copied side to the engine as well as the arrays, walking the
            // edges in YogaEdge order.
            setEdge(margin, edge, from.margin[edge.ordinal()]);
            setEdge(padding, edge, from.padding[edge.ordinal()]);
            setEdge(position, edge, from.position[edge.ordinal()]);
            setBorder(edge, from.border[edge.ordinal()]);
        }
        setAlignItems(from.alignItems);
        setAlignSelf(from.alignSelf);
        setAlignContent(from.alignContent);
        setJustifyContent(from.justifyContent);
        setFlexDirection(from.flexDirection);
        setPositionType(from.positionType);
        setWrap(from.wrap);
        setDirection(from.direction);
        display = from.display;
        flex = from.flex;
        flexGrow = from.flexGrow;
        flexShrink = from.flexShrink;
        // Copied from the source's engine, since its flex may come from setFlex or setFlexGrow,
        // whichever ran last.
        engine.setFlex(from.engine.getFlex());
        aspectRatio = from.aspectRatio;
    }

    @Override
    public void setDebugInfo(int i, String str, String str2, String str3, String str4) {
        nodeIndex = i;
        name = str;
        source = str2;
        tag = str3;
        label = str4;
    }

    @Override
    public YogaValue getFlexBasis() {
        return flexBasis;
    }

    @Override
    public void removeAllChildren() {
        // Removing from the end means nothing shifts, and each child's owner is cleared in turn.
        while (!children.isEmpty()) {
            removeChildAt(children.size() - 1);
        }
    }

    @Override
    public void setNodeIndex(int i) {
        nodeIndex = i;
    }

    @Override
    public void setMarginAuto(YogaEdge edge) {
        setEdge(margin, edge, AUTO);
    }

    @Override
    public List<Long> getChildIds() {
        List<Long> ids = new ArrayList<>();
        for (YogaNodeJNIBase child : children) {
            // Ids come out in child order.
            ids.add(child.nodeId);
        }
        return ids;
    }

    @Override
    public void setTag(String str) {
        tag = str;
    }

    @Override
    public void setFlex(float f) {
        flex = f;
        // setFlex and setFlexGrow both write the engine's one flex, and the last call wins. For
        // example, setFlex(1) then setFlexGrow(2) lays out with 2, while the flex field still
        // holds 1.
        engine.setFlex(Float.isNaN(f) ? 0f : f);
    }

    @Override
    public void setFlexBasis(float f) {
        // Flex basis is kept only in Java, in any unit.
        flexBasis = point(f);
    }

    @Override
    public void setFlexBasisAuto() {
        flexBasis = AUTO;
    }

    @Override
    public void setFlexBasisPercent(float f) {
        flexBasis = percent(f);
    }

    /**
     * The engine's {@code flex} is the growth factor.
     */
    @Override
    public void setFlexGrow(float f) {
        flexGrow = f;
        engine.setFlex(Float.isNaN(f) ? 0f : f);
    }

    @Override
    public void setFlexShrink(float f) {
        flexShrink = f;
    }

    @Override
    public void setWidth(float f) {
        width = point(f);
        // The raw value goes to the engine, so NaN unsets the width there.
        engine.setStyleWidth(f);
    }

    @Override
    public void setMaxHeight(float maxHeight) {
        this.maxHeight = point(maxHeight);
    }

    @Override
    public List<Integer> getChildOrder() {
        // Always the identity order, for example [0, 1, 2] for three children.
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < children.size(); i++) {
            order.add(i);
        }
        return order;
    }

    @Override
    public void setNodeFlags(int i) {
        nodeFlags = i;
    }

    @Override
    public YogaNodeJNIBase getLayoutChildAt(int index) {
        return children.get(index);
    }

    @Override
    public void setMaxHeightPercent(float percent) {
        maxHeight = percent(percent);
    }

    @Override
    public int getLayoutChildCount() {
        return children.size();
    }

    @Override
    public List<YogaNodeJNIBase> getChildList() {
        // Returns the live list, so changes made through it update neither owner nor the engine.
        return children;
    }

    @Override
    public void setBorder(YogaEdge edge, float value) {
        border[edge.ordinal()] = value;
        // The Java copy keeps NaN, while the engine gets 0.
        engine.setBorder(SPACING[edge.ordinal()], Float.isNaN(value) ? 0f : value);
    }

    @Override
    public long getNodeId() {
        return nodeId;
    }

    @Override
    public void setDirection(YogaDirection direction) {
        this.direction = direction;
        // Matched by name with no fallback, so a direction the engine lacks throws
        // IllegalArgumentException.
        engine.setDirection(CSSDirection.valueOf(direction.name()));
    }

    @Nullable
    @Override
    public Object getData() {
        return data;
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
    }
}
