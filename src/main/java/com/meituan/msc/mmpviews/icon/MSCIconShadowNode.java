/*
 * Computes the layout box for an icon node in a Yoga-based layout tree. The type, size and
 * fontSize props arrive through @ReactProp setters, and each setter stores the value and marks the
 * node for re-layout. The measure function installed in the constructor later turns size, fontSize
 * and a 14 dp default into a whole-pixel edge. It forces that edge to zero when hasValidSize fails
 * and reports a square of that edge. The anonymous measure function reads and writes the node's
 * fields through the static accessors at the end of the class.
 */
package com.meituan.msc.mmpviews.icon;

import com.meituan.android.msc.yoga.FloatPairCodec;
import com.meituan.android.msc.yoga.YogaLayoutNode;
import com.meituan.android.msc.yoga.YogaMeasureFunction;
import com.meituan.android.msc.yoga.YogaMeasureMode;
import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.PixelUtil;
import com.meituan.msc.uimanager.annotations.ReactProp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import javax.annotation.Nullable;

public class MSCIconShadowNode extends MPLayoutShadowNode {
    /**
     * Shared by every method. When PatchProxy.isSupport accepts a call, the call goes to
     * PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public double defaultFontSize;
    public double fontSize;
    public YogaMeasureFunction measureFunction;
    /**
     * Holds the last edge length in whole pixels. The measure function and updateResolvedSize both
     * write it.
     */
    public int resolvedSize;
    public Dynamic size;
    public String type;

    public MSCIconShadowNode() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15798383)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15798383);
            return;
        }
        // 14 dp converted to pixels, so on a display with a density of 2 this is 28. It is passed
        // to DynamicConverter.resolveSize as the fallback size.
        this.defaultFontSize = (double) PixelUtil.toPixelFromDIP(14.0f);
        this.measureFunction = new YogaMeasureFunction() {
            @Override
            public long measure(YogaLayoutNode node, float width, YogaMeasureMode widthMode, float height, YogaMeasureMode heightMode) {
                MSCIconShadowNode mSCIconShadowNode = MSCIconShadowNode.this;
                // The result of resolveSize is cast to int, which drops any fraction, so 23.7
                // becomes 23. The width and height limits passed to measure are never read.
                MSCIconShadowNode.setResolvedSize(mSCIconShadowNode, (int) DynamicConverter.resolveSize(mSCIconShadowNode.getThemedContext(), MSCIconShadowNode.getSize(MSCIconShadowNode.this), MSCIconShadowNode.getFontSize(MSCIconShadowNode.this), MSCIconShadowNode.getDefaultFontSize(MSCIconShadowNode.this)));
                if (!MSCIconShadowNode.isSizeValid(MSCIconShadowNode.this)) {
                    // An unknown type or a percentage size gives the icon a 0 by 0 box, so a size
                    // of "50%" measures as nothing.
                    MSCIconShadowNode.setResolvedSize(MSCIconShadowNode.this, 0);
                }
                // Width and height are packed from the same value, so the box is square.
                return FloatPairCodec.packInts(MSCIconShadowNode.getResolvedSize(MSCIconShadowNode.this), MSCIconShadowNode.getResolvedSize(MSCIconShadowNode.this));
            }
        };
        // Registered here, so the node sizes itself from its props rather than from any children.
        setMeasureFunction(this.measureFunction);
    }

    /**
     * Valid only when type names an IconView.IconType constant and size is not a string ending in
     * "%". A null type is treated as invalid. A null size is treated as not a percentage.
     */
    public final boolean hasValidSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8854769)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8854769)).booleanValue();
        }
        try {
            Enum.valueOf(IconView.IconType.class, this.type);
        } catch (IllegalArgumentException | NullPointerException e) {
            return false;
        }
        // Percentage sizes are not supported for icons
        if (this.size == null || this.size.getType() != ReadableType.String || !this.size.asString().endsWith("%")) {
            return true;
        }
        return false;
    }

    /**
     * All three setters call this after storing their value. It flags the node as updated and
     * dirties it so that Yoga runs the measure function again.
     */
    public final void invalidateLayout() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 9599704)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 9599704);
            return;
        }
        markUpdated();
        dirty();
    }

    @ReactProp(name = "fontSize")
    public void setFontSize(double fontSize2) {
        Object[] objArr = {new Double(fontSize2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8530874)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8530874);
        } else if (this.fontSize != fontSize2) {
            this.fontSize = fontSize2;
            invalidateLayout();
        }
    }

    @ReactProp(name = "size")
    public void setSize(@Nullable Dynamic size2) {
        Object[] objArr = {size2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 8841106)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 8841106);
            return;
        }
        // A null size is stored as is. hasValidSize treats it as not a percentage.
        this.size = size2;
        invalidateLayout();
    }

    @ReactProp(name = "type")
    public void setType(@Nullable Dynamic type2) {
        Object[] objArr = {type2};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 15940791)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 15940791);
            return;
        }
        // A missing or non-string type is stored as an empty string rather than kept, so type
        // always holds a String after this setter runs.
        if (type2 == null || type2.getType() != ReadableType.String) {
            this.type = "";
        } else {
            this.type = type2.asString();
        }
        invalidateLayout();
    }

    /**
     * Resolves the size the same way the measure function does, truncated to an int. Unlike the
     * measure function, it skips the hasValidSize check, so an invalid type does not zero the
     * result.
     */
    public double updateResolvedSize() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 6797555)) {
            return ((Double) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 6797555)).doubleValue();
        }
        this.resolvedSize = (int) DynamicConverter.resolveSize(getThemedContext(), this.size, this.fontSize, this.defaultFontSize);
        return (double) this.resolvedSize;
    }

    /**
     * Returns the stored value so the call can be used as an expression.
     */
    public static int setResolvedSize(MSCIconShadowNode node, int value) {
        node.resolvedSize = value;
        return value;
    }

    public static boolean isSizeValid(MSCIconShadowNode node) {
        return node.hasValidSize();
    }

    public static Dynamic getSize(MSCIconShadowNode node) {
        return node.size;
    }

    public static double getFontSize(MSCIconShadowNode node) {
        return node.fontSize;
    }

    public static double getDefaultFontSize(MSCIconShadowNode node) {
        return node.defaultFontSize;
    }

    public static int getResolvedSize(MSCIconShadowNode node) {
        return node.resolvedSize;
    }
}
