/*
 * Layout shadow node that keeps the offsetTop prop as a double, converted from the dynamic prop
 * value by DynamicConverter and read back through getOffsetTop.
 */
package com.meituan.msc.mmpviews.scroll.nested;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.mmpviews.shell.MPLayoutShadowNode;
import com.meituan.msc.mmpviews.util.DynamicConverter;
import com.meituan.msc.uimanager.annotations.ReactProp;

public class MSCNestedScrollBodyShadowNode extends MPLayoutShadowNode {

    /**
     * Stays -1 until the offsetTop prop is applied.
     */
    public double offsetTop = -1;

    public MSCNestedScrollBodyShadowNode() {}

    public double getOffsetTop() {
        return offsetTop;
    }

    @ReactProp(name = "offsetTop")
    public void setOffsetTop(Dynamic offsetTop) {
        this.offsetTop= DynamicConverter.toDouble(offsetTop);
    }
}
