/*
 * A layout shadow node that reports itself as an RN layout node, ignores color, and turns
 * border-width and padding props into Yoga edge values, doing nothing for virtual nodes. Each
 * setter first asks PatchProxy whether to dispatch the call; only when it does not does the
 * setter's own body run.
 */
package com.meituan.msc.views.view;

import com.meituan.android.msc.yoga.YogaConstants;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.uimanager.LayoutShadowNode;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.ViewProps;
import com.meituan.msc.uimanager.annotations.ReactPropGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RNLayoutShadowNode extends LayoutShadowNode {
    /**
     * Static hook passed to PatchProxy by each setter to decide whether the local body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Color has no effect on this node because the body is empty.
     */
    @Override
    public void setColor(int color) {

    }

    @Override
    public boolean isRNLayoutNode() {
        return true;
    }

    @Override
    public void setBorderWidths(int position, Dynamic width) {
        Object[] objArr = {Integer.valueOf(position), width};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11372879)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11372879);
        } else if (!isVirtual()) {
            // position indexes BORDER_SPACING_TYPES, so it must lie within that array, and
            // resolveSpacingType maps the entry to a Yoga edge.
            int yogaDirection = resolveSpacingType(ViewProps.BORDER_SPACING_TYPES[position]);
            float borderWidth = PixelUtil.toFloat(width);
            // negative widths are treated as undefined
            if (!YogaConstants.isUndefined(borderWidth) && borderWidth < 0.0f) {
                borderWidth = Float.NaN;
            }
            // Only defined widths are scaled from DIP to pixels. A width of 2 becomes 2 DIP in
            // pixels, while -1 became NaN above and passes through, leaving the edge undefined.
            setBorder(yogaDirection, !YogaConstants.isUndefined(borderWidth) ? PixelUtil.toPixelFromDIP(borderWidth) : borderWidth);
        }
    }

    @Override
    @ReactPropGroup(names = {"padding", "paddingVertical", "paddingHorizontal", "paddingStart", "paddingEnd",
            "paddingTop", "paddingBottom", "paddingLeft", "paddingRight"})
    public void setPaddings(int position, Dynamic padding) {
        Object[] objArr = {Integer.valueOf(position), padding};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16454240)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16454240);
        } else if (!isVirtual()) {
            int yogaDirection = resolveSpacingType(ViewProps.PADDING_SPACING_TYPES[position]);
            // yogaValue is a field reused by every call, so its unit and value are read right
            // after it is filled.
            yogaValue.setFromDynamic(padding);
            switch (yogaValue.unit) {
                case POINT:
                case UNDEFINED:
                    setPadding(yogaDirection, yogaValue.value);
                    break;
                case PERCENT:
                    setPaddingPercent(yogaDirection, yogaValue.value);
                    break;
                // Units other than point, undefined and percent leave the padding unchanged.
                default:
                    break;
            }
            // Recycled only after yogaValue has copied its contents, so padding must not be read
            // after this.
            padding.recycle();
        }
    }
}
