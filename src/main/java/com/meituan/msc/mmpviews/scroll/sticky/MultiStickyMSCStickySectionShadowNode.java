/*
 * Shadow node for a sticky section that stores padding and a push-pinned flag from script props,
 * and combines its state with a parent section when there is one. setPadding converts a four-item
 * array from DIP to pixels into a Vec3Table. getStickyRect turns that table into a Rect and, under
 * a section parent, adjusts it against the parent's own rect, which is computed the same way.
 * consumeUpdateFlag walks the same parent chain to read and clear pending flags. Each method
 * except getPushPinned first offers the call to PatchProxy and skips its own body when PatchProxy
 * reports support.
 */
package com.meituan.msc.mmpviews.scroll.sticky;

import android.graphics.Rect;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReactContext;
import com.meituan.msc.jse.bridge.ReadableArray;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.scroll.custom.MSCVirtualShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.Vec3Table;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.msc.utils.RectUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MultiStickyMSCStickySectionShadowNode extends MSCVirtualShadowNode {
    /**
     * Static hook that PatchProxy.isSupport checks at the start of the methods below; when it
     * reports support, the call goes to accessDispatch and the local body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first setPadding call; while null, getStickyRect starts from an empty Rect.
     */
    public Vec3Table padding;
    /**
     * Read and reset by consumeUpdateFlag, so a pending update on this node is reported by only
     * one call.
     */
    public boolean pendingUpdate;
    public boolean pushPinned;

    public MultiStickyMSCStickySectionShadowNode(ReactContext reactContext) {
        super(reactContext);
        Object[] objArr = {reactContext};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15226097)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15226097);
            return;
        }
        this.pushPinned = false;
        this.pendingUpdate = false;
    }

    public static int readInt(ReadableArray readableArray, int i) {
        Object[] objArr = {readableArray, Integer.valueOf(i)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 13920515)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 13920515)).intValue();
        }
        // The item is converted to double, scaled from DIP to pixels, then truncated toward zero;
        // with a density of 2, 8.7 gives 17.4 and then 17.
        return (int) PixelUtil.toPixelFromDIP(DynamicConverter.toDouble(readableArray.getDynamic(i)));
    }

    public static void applyPadding(Vec3Table vec3Table, ReadableArray readableArray) {
        Object[] objArr = {vec3Table, readableArray};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 16124869)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 16124869);
            return;
        }
        // Array items 0, 1, 2 and 3 go to slots 1, 2, 3 and 0, so the last item lands in slot 0;
        // indexes 0 to 3 are read without a size check.
        vec3Table.set(1, readInt(readableArray, 0));
        vec3Table.set(2, readInt(readableArray, 1));
        vec3Table.set(3, readInt(readableArray, 2));
        vec3Table.set(0, readInt(readableArray, 3));
    }

    public Rect getStickyRect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 540411)) {
            return (Rect) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 540411);
        }
        Vec3Table vec3Table = this.padding;
        // Without a padding table the rect starts empty; otherwise RectUtils.toRect builds it from
        // the table.
        Rect rect = vec3Table != null ? RectUtils.toRect(vec3Table) : new Rect();
        // The parent's rect comes from this same method, so the adjustment repeats once per
        // section ancestor, and the first parent that is not a section ends the chain.
        if (getParent() instanceof MultiStickyMSCStickySectionShadowNode) {
            MultiStickyMSCStickySectionShadowNode multiStickyMSCStickySectionShadowNode = (MultiStickyMSCStickySectionShadowNode) getParent();
            // The adjustment is given this rect, the parent's complete sticky rect, the parent's
            // child count and this node's index among those children.
            rect = RectUtils.adjustForSection(rect, multiStickyMSCStickySectionShadowNode.getStickyRect(), multiStickyMSCStickySectionShadowNode.getChildCount(), multiStickyMSCStickySectionShadowNode.indexOfChild(this));
        }
        return rect;
    }

    // Reads and clears the pending flag; a pending ancestor section also counts.
    public boolean consumeUpdateFlag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5172933)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5172933)).booleanValue();
        }
        // The parent is asked in its own statement before this flag is read, so every section
        // ancestor has its flag cleared on each call, even when this node's flag is already true.
        boolean consumeUpdateFlag = getParent() instanceof MultiStickyMSCStickySectionShadowNode ? ((MultiStickyMSCStickySectionShadowNode) getParent()).consumeUpdateFlag() : false;
        boolean z = this.pendingUpdate;
        this.pendingUpdate = false;
        return consumeUpdateFlag || z;
    }

    @ReactProp(name = "padding")
    public void setPadding(Dynamic dynamic) {
        Object[] objArr = {dynamic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1923146)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1923146);
            return;
        }
        // The table is created on the first call even if the value is not an array; a later
        // non-array value leaves the numbers from earlier calls in place.
        if (this.padding == null) {
            this.padding = new Vec3Table();
        }
        if (dynamic.getType() == ReadableType.Array) {
            applyPadding(this.padding, dynamic.asArray());
        }
    }

    /**
     * A null or non-boolean value also leaves pushPinned false.
     */
    @ReactProp(name = "pushPinnedHeader")
    public void setPushPinnedHeader(Dynamic dynamic) {
        Object[] objArr = {dynamic};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10269617)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10269617);
        } else {
            // true only for an explicit boolean false value
            this.pushPinned = (dynamic == null || dynamic.getType() != ReadableType.Boolean || dynamic.asBoolean()) ? false : true;
        }
    }

    /**
     * False by default; changes only through setPushPinnedHeader.
     */
    public boolean getPushPinned() {
        return this.pushPinned;
    }
}
