/*
 * Builds a FlexboxLayout whose container and child flex settings come from the string attribute
 * maps of view nodes. Keywords such as "row" or "space-between" become integers through the static
 * optionMap. bindData sends the container settings through setData, while generateLayoutParams and
 * applyFlexAttributes send each child's settings through buildLayoutParams. Because
 * buildLayoutParams reads the container's current align-items and flex-direction, child params
 * reflect whatever was bound before they are built. A non-zero aspect-ratio makes onMeasure derive
 * one exact dimension from the other, and layout and drawing are also handed to a
 * PagerLayoutHelper created in the constructor.
 */
package com.meituan.android.dynamiclayout.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.flexbox.FlexboxLayout;
import com.meituan.android.dynamiclayout.utils.DensityUtils;
import com.meituan.android.dynamiclayout.utils.LayoutParamsUtils;
import com.meituan.android.dynamiclayout.utils.PagerLayoutHelper;
import com.meituan.android.dynamiclayout.viewnode.PagerViewNode;
import com.meituan.android.dynamiclayout.viewnode.ViewNode;

import java.util.HashMap;
import java.util.Map;

/**
 * A {@link FlexboxLayout} whose flex properties are read from the attributes of a view node.
 */
@Deprecated
public final class DynamicFlexboxLayout extends FlexboxLayout implements ChildViewHost, PagerViewContainer, LayoutAware {

    /**
     * Matches the "column" entry registered for flex-direction below, so a new layout uses column
     * until a node sets another direction.
     */
    public static final int DEFAULT_FLEX_DIRECTION = 2;
    /**
     * Matches the "flex-start" entry registered for align-content.
     */
    public static final int DEFAULT_ALIGN_CONTENT = 0;

    public static final String FLEX_DIRECTION = "flex-direction";
    public static final String FLEX_WRAP = "flex-wrap";
    public static final String JUSTIFY_CONTENT = "justify-content";
    public static final String ALIGN_ITEMS = "align-items";
    public static final String ALIGN_CONTENT = "align-content";
    public static final String ASPECT_RATIO = "aspect-ratio";

    public static final String FLEX_GROW = "flex-grow";
    public static final String FLEX_SHRINK = "flex-shrink";
    public static final String ALIGN_SELF = "align-self";
    public static final String FLEX_BASIS = "flex-basis";
    public static final String MIN_WIDTH = "min-width";
    public static final String MAX_WIDTH = "max-width";
    public static final String MIN_HEIGHT = "min-height";
    public static final String MAX_HEIGHT = "max-height";

    /**
     * Height divided by width; zero leaves onMeasure untouched, while 0.5 turns an exact width of
     * 300 into an exact height of 150.
     */
    public float aspectRatio;
    public PagerLayoutHelper layoutHelper;

    /**
     * Keyed by attribute name, then by keyword, giving the integer handed to the FlexboxLayout
     * setters; the static block registers six attribute groups, matching the initial capacity of
     * 6.
     */
    public static final Map<String, HashMap<String, Object>> optionMap = new HashMap<String, HashMap<String, Object>>(6);

    static {
        registerOption(FLEX_DIRECTION, "row", 0);
        registerOption(FLEX_DIRECTION, "row-reverse", 1);
        registerOption(FLEX_DIRECTION, "column", 2);
        // Both the underscore and hyphen spellings are accepted and give the same value 3.
        registerOption(FLEX_DIRECTION, "column_reverse", 3);
        registerOption(FLEX_DIRECTION, "column-reverse", 3);
        registerOption(FLEX_WRAP, "nowrap", 0);
        registerOption(FLEX_WRAP, "wrap", 1);
        registerOption(FLEX_WRAP, "wrap-reverse", 2);
        registerOption(JUSTIFY_CONTENT, "flex-start", 0);
        registerOption(JUSTIFY_CONTENT, "flex-end", 1);
        registerOption(JUSTIFY_CONTENT, "center", 2);
        registerOption(JUSTIFY_CONTENT, "space-between", 3);
        registerOption(JUSTIFY_CONTENT, "space-around", 4);
        registerOption(ALIGN_ITEMS, "flex-start", 0);
        registerOption(ALIGN_ITEMS, "flex-end", 1);
        registerOption(ALIGN_ITEMS, "center", 2);
        registerOption(ALIGN_ITEMS, "baseline", 3);
        registerOption(ALIGN_ITEMS, "stretch", 4);
        registerOption(ALIGN_CONTENT, "flex-start", 0);
        registerOption(ALIGN_CONTENT, "flex-end", 1);
        registerOption(ALIGN_CONTENT, "center", 2);
        registerOption(ALIGN_CONTENT, "space-between", 3);
        registerOption(ALIGN_CONTENT, "space-around", 4);
        registerOption(ALIGN_CONTENT, "stretch", 5);
        // Only align-self has an "auto" keyword, and its -1 is the one negative value in the
        // table.
        registerOption(ALIGN_SELF, "auto", -1);
        registerOption(ALIGN_SELF, "flex-start", 0);
        registerOption(ALIGN_SELF, "flex-end", 1);
        registerOption(ALIGN_SELF, "center", 2);
        registerOption(ALIGN_SELF, "baseline", 3);
        registerOption(ALIGN_SELF, "stretch", 4);
    }

    /**
     * Creates the inner map the first time an attribute name is seen; registering the same keyword
     * again replaces its value.
     */
    private static void registerOption(String attr, String option, Object result) {
        HashMap<String, Object> optionValueMap;

        optionValueMap = optionMap.get(attr);
        if (optionValueMap == null) {
            optionMap.put(attr, (optionValueMap = new HashMap<String, Object>()));
        }
        optionValueMap.put(option, result);
    }

    public DynamicFlexboxLayout(Context context) {
        super(context);
        // The helper is created before any node is bound, since setData, onLayout and dispatchDraw
        // all call it.
        layoutHelper = new PagerLayoutHelper(this);
        // set default properties
        resetFlexDefaults();
    }

    // Resets flex-direction and align-content to their defaults.
    private void resetFlexDefaults() {
        setFlexDirection(DEFAULT_FLEX_DIRECTION);
        setAlignContent(DEFAULT_ALIGN_CONTENT);
    }

    /**
     * The node must be a PagerViewNode for the cast below to succeed; a null node or a null
     * attribute map leaves the current settings unchanged.
     */
    private void setData(ViewNode data) {
        if (data == null) {
            return;
        }
        layoutHelper.a(getContext(), (PagerViewNode) data);
        Map<String, String> map = data.a();
        if (map == null) {
            return;
        }
        int value;
        HashMap<String, Object> indexMap;
        Integer i;
        String[] vs;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String attributeName = entry.getKey();
            String attributeVal = entry.getValue();
            indexMap = optionMap.get(attributeName);
            if (attributeVal != null) {
                // The value is split on single spaces and the integers of all known keywords are
                // ORed together, so "center" gives 2 and unknown words add nothing, while
                // "flex-end center" gives 1 | 2 = 3.
                if (indexMap != null && (vs = attributeVal.split(" ")) != null) {
                    value = 0;
                    for (String v : vs) {
                        i = (Integer) indexMap.get(v);
                        if (i != null) {
                            value |= i;
                        }
                    }
                } else {
                    // Attributes without a keyword table, such as aspect-ratio or any unregistered
                    // name, get 0 here, and names not matched below are ignored.
                    value = 0;
                }
                if (FLEX_DIRECTION.equals(attributeName)) {
                    setFlexDirection(value);
                } else if (FLEX_WRAP.equals(attributeName)) {
                    setFlexWrap(value);
                } else if (JUSTIFY_CONTENT.equals(attributeName)) {
                    setJustifyContent(value);
                } else if (ALIGN_ITEMS.equals(attributeName)) {
                    setAlignItems(value);
                } else if (ALIGN_CONTENT.equals(attributeName)) {
                    setAlignContent(value);
                } else if (ASPECT_RATIO.equals(attributeName)) {
                    // aspectRatio is read back from the node rather than taken from the computed
                    // value, which is always 0 for this attribute.
                    aspectRatio = DensityUtils.a(data.e(ASPECT_RATIO), 0.0F);
                }
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the case where exactly one axis is EXACTLY is changed; with both or neither exact
        // the specs pass through as given. Padding is subtracted before scaling, so a width of 320
        // with 10 padding on each side and ratio 0.5 yields an exact height spec of 150.
        if (aspectRatio != 0) {
            int widthMode = MeasureSpec.getMode(widthMeasureSpec);
            int heightMode = MeasureSpec.getMode(heightMeasureSpec);
            int widthSize = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int heightSize = MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();
            if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (widthSize * aspectRatio), MeasureSpec.EXACTLY);
            } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
                // Width times the ratio gives the height, so the same ratio scales the opposite
                // way on this axis.
                widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (heightSize / aspectRatio), MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public final ViewGroup.LayoutParams generateLayoutParams(ViewNode node, ViewNode parent) {
        // Passing null makes buildLayoutParams allocate fresh params.
        return buildLayoutParams((LayoutParams) null, node);
    }

    @Override
    public final void applyFlexAttributes(ViewGroup.LayoutParams layoutParams, ViewNode node) {
        // Params of any other class, or a missing node, are left as they are.
        if (layoutParams instanceof LayoutParams && node != null) {
            buildLayoutParams((LayoutParams) layoutParams, node);
        }
    }

    public final LayoutParams buildLayoutParams(LayoutParams layoutParams, ViewNode node) {
        // A new instance starts at WRAP_CONTENT in both directions, with the field that
        // flex-shrink writes into set to 0 by its constructor.
        if (layoutParams == null) {
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        }
        final Map<String, String> map = node.a();
        // Returning here also skips LayoutParamsUtils, so params for a node without attributes
        // keep only their defaults.
        if (map == null) {
            return layoutParams;
        }
        final Context context = getContext();
        LayoutParamsUtils.a(context, node, layoutParams);
        // 4 is the "stretch" entry of align-items, 2 is "column" and 0 is "row". A child with a
        // fixed positive width in a column, or height in a row, gets h, the field align-self
        // writes into, set to 0, the "flex-start" value of the align-self table. This runs before
        // the loop, so an explicit align-self attribute still overrides it.
        boolean isStretch = getAlignItems() == 4;
        int flexDirection = getFlexDirection();
        if (isStretch) {
            if (flexDirection == 2 && layoutParams.width > 0) {
                layoutParams.h = 0;
            } else if (flexDirection == 0 && layoutParams.height > 0) {
                layoutParams.h = 0;
            }
        }
        int i;
        HashMap<String, Object> indexMap;
        for (Map.Entry<String, String> entry : map.entrySet()) {
            String attributeName = entry.getKey();
            String attributeVal = entry.getValue();
            // Each recognised attribute overwrites one field, and that field's current value is
            // passed as the last argument of the DensityUtils call.
            if (FLEX_GROW.equals(attributeName)) {
                layoutParams.f = DensityUtils.a(attributeVal, layoutParams.f);
            } else if (FLEX_SHRINK.equals(attributeName)) {
                layoutParams.g = DensityUtils.a(attributeVal, layoutParams.g);
            } else if (ALIGN_SELF.equals(attributeName)) {
                indexMap = optionMap.get(attributeName);
                // This is the same space-split OR as in setData: "auto" gives -1, which stays -1
                // whatever it is ORed with, and an empty string splits into one empty token,
                // giving 0.
                String[] vs = attributeVal.split(" ");
                if (vs != null && vs.length > 0) {
                    i = 0;
                    for (String v : vs) {
                        Integer index = (Integer) indexMap.get(v);
                        if (index != null) {
                            i |= index;
                        }
                    }
                    layoutParams.h = i;
                }
            } else if (FLEX_BASIS.equals(attributeName)) {
                layoutParams.i = DensityUtils.a(attributeVal, layoutParams.i);
            } else if (MIN_WIDTH.equals(attributeName)) {
                // Empty or null strings are skipped so the field keeps its value; min-width goes
                // to j, min-height to k, max-width to l and max-height to m.
                if (!TextUtils.isEmpty(attributeVal)) {
                    layoutParams.j = DensityUtils.a(context, attributeVal, layoutParams.j);
                }
            } else if (MAX_WIDTH.equals(attributeName)) {
                if (!TextUtils.isEmpty(attributeVal)) {
                    layoutParams.l = DensityUtils.a(context, attributeVal, layoutParams.l);
                }
            } else if (MIN_HEIGHT.equals(attributeName)) {
                if (!TextUtils.isEmpty(attributeVal)) {
                    layoutParams.k = DensityUtils.a(context, attributeVal, layoutParams.k);
                }
            } else if (MAX_HEIGHT.equals(attributeName)) {
                if (!TextUtils.isEmpty(attributeVal)) {
                    layoutParams.m = DensityUtils.a(context, attributeVal, layoutParams.m);
                }
            }
        }
        return layoutParams;
    }

    @Override
    public final void addChildView(View view) {
        addView(view);
    }

    @Override
    public final int getChildViewCount() {
        return getChildCount();
    }

    @Override
    public final View getChildViewAt(int index) {
        return getChildAt(index);
    }

    @Override
    public final void bindData(ViewNode data) {
        setData(data);
    }

    @Override
    public final void onBindComplete() {

    }

    @Override
    public final void drawContent(Canvas canvas) {
        // Reaches FlexboxLayout's own child drawing directly, since the overridden dispatchDraw
        // below does not call super.
        super.dispatchDraw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The flexbox lays out the children first, then the helper receives the same bounds.
        super.onLayout(changed, left, top, right, bottom);
        layoutHelper.a(changed, left, top, right, bottom);
    }

    @Override
    public final void dispatchDraw(Canvas canvas) {
        // Drawing goes entirely through the helper, using the current scroll offsets.
        layoutHelper.a(canvas, getScrollX(), getScrollY());
    }

    /**
     * The params class that buildLayoutParams creates and fills for each child.
     */
    public static class LayoutParams extends FlexboxLayout.LayoutParams {

        public static final int DEFAULT_VALUE = 0;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            initDefaults();
        }

        public LayoutParams(int width, int height) {
            // Both dimensions start as WRAP_CONTENT whatever width and height are passed.
            super(WRAP_CONTENT, WRAP_CONTENT);
            initDefaults();
        }

        /**
         * Sets the default flex-shrink to 0.
         */
        private void initDefaults() {
            g = DEFAULT_VALUE;
        }
    }
}
