/*
 * Lays out a sticky header from its props: padding, a top offset in pixels and a stick-on-top
 * flag. setPadding fills a four-slot table, serializeStyle writes that table into the style as
 * column-direction padding, and getPaddingRect turns it into a Rect. When the parent is a
 * MultiStickyMSCStickySectionShadowNode, that section adjusts the rect by the header's position
 * among its children. The right-to-left setting is read once at construction and changes both how
 * padding is parsed and whether it is serialized.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.jse.modules.i18nmanager.I18nRtlSettings;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.Vec3Table;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.RectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class MSCStickyHeaderShadowNode extends MPLayoutShadowNode {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Slots 0 to 3 hold left, top, right and bottom; the table stays null until the padding prop
     * is first set.
     */
    public Vec3Table padding;
    public int offsetTop;
    public boolean bindStickOnTop = false;
    public boolean isRtl;

    public MSCStickyHeaderShadowNode(ReactContext reactContext) {
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13571528)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13571528);
        } else {
            // Read once, so a later change to the layout direction setting does not reach this
            // node.
            this.isRtl = I18nRtlSettings.getInstance().shouldUseRTLLayout(reactContext);
        }
    }

    @Override
    public void serializeStyle(JSONObject cssStyle) throws JSONException {
        Object[] objArr = {cssStyle};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7183241)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7183241);
            return;
        }
        if (cssStyle == null) {
            return;
        }
        // The header always lays out as a column; padding is written only when a table exists and
        // the layout is left-to-right.
        cssStyle.put("flexDirection", "column");
        Vec3Table vec3Table = this.padding;
        if (vec3Table != null && !this.isRtl) {
            cssStyle.put("paddingLeft", vec3Table.get(0));
            cssStyle.put("paddingTop", this.padding.get(1));
            cssStyle.put("paddingRight", this.padding.get(2));
            cssStyle.put("paddingBottom", this.padding.get(3));
        }
    }

    public Rect getPaddingRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5121540)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5121540);
        }
        Vec3Table vec3Table = this.padding;
        // Without padding an empty Rect is used, so a rect is returned even before the prop
        // arrives.
        Rect rect = vec3Table != null ? RectUtils.toRect(vec3Table) : new Rect();
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode multiStickyMSCStickySectionShadowNode = (MultiStickyMSCStickySectionShadowNode) getParent();
            // Inside a section, the rect is recomputed from the section's sticky rect, its child
            // count and this header's index among those children.
            return RectUtils.adjustForSection(rect, multiStickyMSCStickySectionShadowNode.getStickyRect(), multiStickyMSCStickySectionShadowNode.getChildCount(), multiStickyMSCStickySectionShadowNode.indexOfChild(this));
        }
        return rect;
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic value) {
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15726424)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15726424);
        } else {
            // Converts dips to pixels, truncates, and clamps negatives to 0, so an offset of -8
            // stores 0.
            this.offsetTop = Math.max(0, (int) (double) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(value)));
        }
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic value) {
        ReadableArray readableArray;
        Object[] objArr = {value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2769069)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2769069);
            return;
        }
        // The table is allocated before the type check, so a value that is not an array still
        // leaves a table in place but sets no slots.
        if (this.padding == null) {
            this.padding = new Vec3Table();
        }
        if (value.getType() != ReadableType.Array) {
            return;
        }
        readableArray = value.asArray();
        if (this.isRtl) {
            // In right-to-left layouts the array goes to the section node's helper, which sets the
            // slots in its own way.
            MultiStickyMSCStickySectionShadowNode.applyPadding(this.padding, readableArray);
            return;
        }
        // The array is ordered top, right, bottom, left; the table is indexed left, top, right, bottom
        this.padding.set(0, (float) DynamicConverter.toDouble(readableArray.getDynamic(3)));
        this.padding.set(1, (float) DynamicConverter.toDouble(readableArray.getDynamic(0)));
        this.padding.set(2, (float) DynamicConverter.toDouble(readableArray.getDynamic(1)));
        this.padding.set(3, (float) DynamicConverter.toDouble(readableArray.getDynamic(2)));
    }

    public int getOffsetTop() {
        return this.offsetTop;
    }

    @ReactProp(name = "isBindStickOnTop")
    public void setBindStickOnTop(boolean isStickOnTop) {
        this.bindStickOnTop = isStickOnTop;
    }
}
