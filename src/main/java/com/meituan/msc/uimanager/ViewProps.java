package com.meituan.msc.uimanager;

import com.facebook.csslayout.Spacing;

/**
 * Names and spacing types of the style props.
 */
public class ViewProps {

    /**
     * The spacing types of "padding", "paddingVertical", "paddingHorizontal", "paddingStart",
     * "paddingEnd", "paddingTop", "paddingBottom", "paddingLeft", "paddingRight", in that order.
     */
    public static final int[] PADDING_SPACING_TYPES = {
            Spacing.ALL, Spacing.VERTICAL, Spacing.HORIZONTAL, Spacing.START, Spacing.END,
            Spacing.TOP, Spacing.BOTTOM, Spacing.LEFT, Spacing.RIGHT
    };

    /**
     * The spacing types of "borderWidth", "borderStartWidth", "borderEndWidth", "borderTopWidth",
     * "borderBottomWidth", "borderLeftWidth", "borderRightWidth", in that order.
     */
    public static final int[] BORDER_SPACING_TYPES = {
            Spacing.ALL, Spacing.START, Spacing.END, Spacing.TOP, Spacing.BOTTOM, Spacing.LEFT, Spacing.RIGHT
    };
}
