package com.meituan.msc.mmpviews.util;

import com.meituan.msc.jse.bridge.Dynamic;

/**
 * Reads a prop that the page's script sent as the plain value that a view or shadow node keeps.
 */
public class DynamicConverter {

    /**
     * A number as it is, a string holding a number parsed, a boolean as 1 or 0; anything else
     * (none, a map, an array, text that is no number) 0.
     */
    public static double toDouble(Dynamic value) {
        if (value == null) {
            return 0;
        }
        switch (value.getType()) {
            case Number:
                return value.asDouble();
            case String:
                try {
                    return Double.parseDouble(value.asString().trim());
                } catch (NumberFormatException e) {
                    return 0;
                }
            case Boolean:
                return value.asBoolean() ? 1 : 0;
            default:
                return 0;
        }
    }
}
