/*
 * Holds the layout and background props of a grid container node in the shadow tree. Each setter
 * converts its incoming value (gaps from DIP to pixels, padding through the list node's parser),
 * and the count, gap and padding setters raise a dirty flag when the value changes. consumeDirty
 * reports and clears those flags so a layout pass can tell whether to recompute. Inside a
 * multi-sticky section, the padding is adjusted by the section's sticky rect, and the section's
 * pending update also counts as dirty. Background styles are parsed into the node's
 * GridLayoutState only if three render-page config switches were on at construction.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.csstypes.BackgroundImageParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundRepeatParser;
import com.meituan.msc.mmpviews.csstypes.BackgroundSizeParser;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.shell.background.BackgroundImageDrawable;
import com.meituan.msc.mmpviews.util.BackgroundStyleUtil;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.ObjectUtils;
import com.meituan.msc.utils.RectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollGridShadowNode extends MSCVirtualShadowNode {
    /**
     * Defaults to "masonry"; setType replaces it with the prop's string as given, with no check
     * against known values.
     */
    public String type = "masonry";
    /**
     * Defaults to 2; setCrossAxisCount ignores values that truncate to zero or below, so the count
     * never drops under 1.
     */
    public int crossAxisCount = 2;
    /**
     * Both gaps are kept in pixels, converted from DIP by their setters.
     */
    public int mainAxisGap = 0;
    public int crossAxisGap = 0;
    /**
     * Stored as the truncated raw number, with no DIP-to-pixel conversion, unlike the gaps.
     */
    public int maxCrossAxisExtent = 0;
    /**
     * Null until the first array-typed padding prop arrives; getPadding substitutes an empty Rect
     * while it is null.
     */
    public Rect paddingRect;
    public boolean enableDispose = false;
    /**
     * Whether the grid's items may take over the views of items scrolled away (prop "enableReuse",
     * a guessed name); off by default, as an item's own flag is.
     */
    public boolean reuseEnabled = false;
    /**
     * The spacing around each item of a one-column grid: the grid's own padding, set with it (a
     * guess by the controller's use, which narrows an item by its left and right).
     */
    public Rect itemSpacing;

    /**
     * Each flag is set only when its setter receives a value different from the current one, and
     * consumeDirty clears all four together.
     */
    public boolean crossAxisCountDirty = false;
    public boolean mainAxisGapDirty = false;
    public boolean crossAxisGapDirty = false;
    public boolean paddingDirty = false;
    /**
     * Fixed in the constructor; when false, serializeStyle still writes the base style but skips
     * background parsing.
     */
    public boolean enabled = true;

    @Override
    public void serializeStyle(JSONObject jsonObject) throws JSONException {
        super.serializeStyle(jsonObject);
        if (!enabled) {
            return;
        }
        // The state is refreshed with the current themed context before parseBackground receives
        // it.
        state.setThemedContext(getThemedContext());
        BackgroundStyleUtil.parseBackground(jsonObject, state);
    }

    /**
     * Created in the constructor and shared with background parsing; it also mirrors this node's
     * react tag.
     */
    public GridLayoutState state;

    public MSCScrollGridShadowNode(ReactContext context) {
        super(context);
        // 三项配置均开启时才解析背景样式
        enabled = MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigAlphaDelegate.getInstance())
                && MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigTangoDelegate.getInstance())
                && MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigQuebecDelegate.getInstance())
        ;

        // Until this line runs, state is null, which is why setReactTag checks it before
        // forwarding the tag.
        state = new GridLayoutState();
    }

    /**
     * Returns the section's sticky rect itself when the parent is a multi-sticky section;
     * otherwise it returns a new, all-zero Rect on each call.
     */
    public Rect getParentPadding() {
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode sticky = (MultiStickyMSCStickySectionShadowNode) getParent();
            return sticky.getStickyRect();
        }
        return new Rect();
    }


    /**
     * 自身 padding，位于吸顶分区内时按分区 padding 调整
     */
    public Rect getPadding() {
        // With no sticky parent, the stored paddingRect is returned by reference, so a caller that
        // mutates it changes the node's padding.
        Rect rect = paddingRect == null ? new Rect() : paddingRect;
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode sticky = (MultiStickyMSCStickySectionShadowNode) getParent();
            // The adjustment takes the section's child count and this node's index, so the same
            // padding can come out differently for each child of the section.
            rect = RectUtils.adjustForSection(rect, sticky.getStickyRect(), sticky.getChildCount(), sticky.indexOfChild(this));
        }
        return rect;
    }

    // 吸顶父节点有待处理的更新时，视为需要重新布局
    public final boolean isParentSticky() {
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode sticky = (MultiStickyMSCStickySectionShadowNode) getParent();
            return sticky.consumeUpdateFlag();
        }
        return false;
    }

    // 返回布局属性是否有变化，并清除标记
    public boolean consumeDirty() {
        // The parent's update flag is checked last; if any own flag is already set, the OR
        // short-circuits and consumeUpdateFlag is not called on this pass.
        boolean res =
                crossAxisCountDirty
                        || mainAxisGapDirty
                        || crossAxisGapDirty
                        || paddingDirty
                        || isParentSticky();

        // Cleared whatever the result, so a second call with no new prop changes returns false
        // unless the sticky parent reports an update.
        crossAxisCountDirty = false;
        mainAxisGapDirty = false;
        crossAxisGapDirty = false;
        paddingDirty = false;

        return res;
    }

    @ReactProp(name = "crossAxisCount")
    public void setCrossAxisCount(Dynamic property) {
        // Truncated toward zero: 2.9 becomes 2 and 0.5 becomes 0, which the next check then
        // ignores.
        int count = (int) DynamicConverter.toDouble(property);
        if (count <= 0) {
            return;
        }
        if (crossAxisCount != count) {
            crossAxisCountDirty = true;
        }
        this.crossAxisCount = count;
    }


    @ReactProp(name = "crossAxisGap")
    public void setCrossAxisGap(Dynamic property) {
        // Converted before comparing, so the dirty check runs in pixels; for example, 8 DIP at
        // density 2 gives 16 px.
        int gap = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(property));
        if (crossAxisGap != gap) {
            crossAxisGapDirty = true;
        }
        this.crossAxisGap = gap;
    }

    @ReactProp(name = "mainAxisGap")
    public void setMainAxisGap(Dynamic property) {
        int gap = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(property));
        if (mainAxisGap != gap) {
            mainAxisGapDirty = true;
        }
        this.mainAxisGap = gap;
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic property) {
        // A null or non-array value is ignored, leaving the previous padding and dirty flag as
        // they were.
        if (property != null && property.getType() == ReadableType.Array) {
            Rect rect = MSCScrollListShadowNode.parsePadding(property);
            if (!ObjectUtils.equalsSafe(paddingRect, rect)) {
                paddingDirty = true;
            }
            this.paddingRect = rect;
            // itemSpacing and paddingRect hold the same Rect instance.
            this.itemSpacing = rect;
        }
    }

    @Override
    public void setReactTag(int reactTag) {
        super.setReactTag(reactTag);
        if (state != null) {
            state.setReactTag(reactTag);
        }
    }


    /**
     * A plain holder passed to BackgroundStyleUtil.parseBackground. It carries the background
     * parsers and drawables together with an index, a span count, the themed context and the react
     * tag. Both the grid and list nodes create one, and each getter and setter maps to its own
     * field.
     */
    public static class GridLayoutState {
        public int index;
        public BackgroundImageParser flexStyle;
        public BackgroundRepeatParser sizeStyle;
        public BackgroundSizeParser spacingStyle;
        public int spanCount;
        public BackgroundImageDrawable[] backgrounds;
        public ReactContext themedContext;
        public int reactTag;

        public GridLayoutState() {
        }

        public int getIndex() {
            return index;
        }

        public BackgroundImageDrawable[] getBackgrounds() {
            return backgrounds;
        }

        public BackgroundImageParser getFlexStyle() {
            return flexStyle;
        }

        public BackgroundRepeatParser getSizeStyle() {
            return sizeStyle;
        }

        public BackgroundSizeParser getSpacingStyle() {
            return spacingStyle;
        }

        public int getSpanCount() {
            return spanCount;
        }

        public ReactContext getThemedContext() {
            return themedContext;
        }

        public int getReactTag() {
            return this.reactTag;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setBackgrounds(BackgroundImageDrawable[] backgrounds) {
            this.backgrounds = backgrounds;
        }

        public void setFlexStyle(BackgroundImageParser flexStyle) {
            this.flexStyle = flexStyle;
        }

        public void setSizeStyle(BackgroundRepeatParser sizeStyle) {
            this.sizeStyle = sizeStyle;
        }

        public void setSpacingStyle(BackgroundSizeParser spacingStyle) {
            this.spacingStyle = spacingStyle;
        }

        public void setSpanCount(int spanCount) {
            this.spanCount = spanCount;
        }

        public void setThemedContext(ReactContext themedContext) {
            this.themedContext = themedContext;
        }

        public void setReactTag(int reactTag) {
            this.reactTag = reactTag;
        }
    }

    public GridLayoutState getState() {
        return state;
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic property) {
        // This setter and the three after it track no dirty flag, so changes to them never make
        // consumeDirty return true.
        enableDispose = DynamicConverter.toBoolean(property);
    }

    @ReactProp(name = "maxCrossAxisExtent")
    public void setMaxCrossAxisExtent(Dynamic property) {
        // For example, 120.7 is stored as 120.
        maxCrossAxisExtent = (int) DynamicConverter.toDouble(property);
    }

    @ReactProp(name = "type")
    public void setType(Dynamic property) {
        type = DynamicConverter.asString(property);
    }

    @ReactProp(name = "enableReuse")
    public void setEnableReuse(Dynamic property) {
        reuseEnabled = DynamicConverter.toBoolean(property);
    }
}
