/*
 * A mutable value for one border side, holding its width, style name and color int.
 */
package com.sankuai.waimai.mach.model.value;

/**
 * 一条边框：宽度、样式（solid/dotted/dashed）和颜色
 */
public class BorderValue {
    public float width;
    public String style;
    /**
     * An int color, such as the value NumberUtils.parseColor returns.
     */
    public int color;

    public BorderValue(float width, String style, int color) {
        this.width = width;
        this.style = style;
        this.color = color;
    }

    public float getWidth() {
        return width;
    }

    public String getStyle() {
        return style;
    }

    public int getColor() {
        return color;
    }
}
