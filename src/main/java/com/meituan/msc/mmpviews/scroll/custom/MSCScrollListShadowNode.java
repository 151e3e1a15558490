/*
 * Holds the props of a one-column list container node: padding parsed from a DIP array, dispose
 * and reuse flags, and background styles parsed into a GridLayoutState of the grid node's type.
 * Unlike the grid node it keeps no dirty flags. Its getParentPadding returns its own padding,
 * adjusted by any surrounding multi-sticky section. The static parsePadding is also used by the
 * grid node's padding setter. Background parsing in serializeStyle runs only if four render-page
 * config switches were on at construction.
 */
package com.meituan.msc.mmpviews.scroll.custom;

import android.graphics.Rect;

import com.meituan.msc.config.MSCRenderPageConfig;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.sticky.MultiStickyMSCStickySectionShadowNode;
import com.meituan.msc.mmpviews.util.BackgroundStyleUtil;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.RectUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCScrollListShadowNode extends MSCVirtualShadowNode {
    public Rect paddingRect;
    /**
     * Starts null and is assigned in the constructor; setReactTag checks for null in case it is
     * called before that assignment.
     */
    public MSCScrollGridShadowNode.GridLayoutState state = null;

    public boolean disposeEnabled = false;
    /**
     * Whether the list's items may take over the views of items scrolled away (prop "enableReuse",
     * a guessed name); off by default, as an item's own flag is.
     */
    public boolean reuseEnabled = false;
    /**
     * The spacing around each item of a one-column list: the list's own padding, set with it (a
     * guess by the controller's use, which narrows an item by its left and right).
     */
    public Rect itemSpacing;

    public boolean enabled = true;

    public MSCScrollListShadowNode(ReactContext context) {
        super(context);
        // 四项配置均开启时才解析背景样式
        enabled = MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigAlphaAltDelegate.getInstance())
                && MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigTangoAltDelegate.getInstance())
                && MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigQuebecAltDelegate.getInstance())
                && MSCRenderPageConfig.getBooleanConfig(context, false, RenderConfigDeltaDelegate.getInstance())
        ;
        state = new MSCScrollGridShadowNode.GridLayoutState();
        // Seeded from the constructor's context, then replaced with getThemedContext() on each
        // serializeStyle.
        state.setThemedContext(context);
    }

    public Rect getParentPadding() {
        // Same logic as the grid node's getPadding: the stored rect is returned by reference when
        // no sticky parent is present.
        Rect rect = paddingRect == null ? new Rect() : paddingRect;
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode sticky = (MultiStickyMSCStickySectionShadowNode) getParent();
            rect = RectUtils.adjustForSection(rect, sticky.getStickyRect(), sticky.getChildCount(), sticky.indexOfChild(this));
        }
        return rect;
    }

    // 数组顺序为 上、右、下、左；任一值为负时返回全 0
    public static Rect parsePadding(Dynamic property) {
        // The Rect starts at zero, so missing entries stay 0, and entries past the fourth are
        // ignored. At density 2, [10] gives top 20 with the other sides 0, while [4, -1, 4, 4]
        // resets all four sides to 0.
        Rect rect = new Rect();
        ReadableArray value = property.asArray();
        if (value.size() > 0) {
            // Each DIP value is converted to pixels and then truncated toward zero.
            int px = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(value.getDynamic(0)));
            rect.top = px;
        }

        if (value.size() > 1) {
            int px = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(value.getDynamic(1)));
            rect.right = px;
        }

        if (value.size() > 2) {
            int px = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(value.getDynamic(2)));
            rect.bottom = px;
        }

        if (value.size() > 3) {
            int px = (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(value.getDynamic(3)));
            rect.left = px;
        }

        if (rect.top < 0 || rect.left < 0 || rect.right < 0 || rect.bottom < 0) {
            return new Rect(0, 0, 0, 0);
        }
        return rect;
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic property) {
        if (property != null && property.getType() == ReadableType.Array) {
            // No change tracking is done here; paddingRect and itemSpacing end up sharing one Rect
            // instance.
            this.paddingRect = parsePadding(property);
            this.itemSpacing = this.paddingRect;
        }
    }

    @Override
    public void serializeStyle(JSONObject jsonObject) throws JSONException {
        // The base style is serialized before the enabled check, so it is written even when
        // background parsing is off.
        super.serializeStyle(jsonObject);
        if (!enabled) {
            return;
        }
        state.setThemedContext(getThemedContext());
        BackgroundStyleUtil.parseBackground(jsonObject, state);
    }

    @Override
    public void setReactTag(int reactTag) {
        super.setReactTag(reactTag);
        if (state != null) {
            state.setReactTag(reactTag);
        }
    }

    /**
     * A list lays its items out in one column.
     */
    public int getSpanCount() {
        // Fixed at 1; the state's spanCount field is not consulted.
        return 1;
    }

    public MSCScrollGridShadowNode.GridLayoutState getState() {
        return state;
    }

    @ReactProp(name = "enableDispose")
    public void setEnableDispose(Dynamic property) {
        // Named disposeEnabled here, whereas the grid node stores the same prop in enableDispose.
        disposeEnabled = DynamicConverter.toBoolean(property);
    }

    @ReactProp(name = "enableReuse")
    public void setEnableReuse(Dynamic property) {
        reuseEnabled = DynamicConverter.toBoolean(property);
    }
}
