package com.sankuai.waimai.machpro.util;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;

import com.sankuai.waimai.mach.Mach;
import com.sankuai.waimai.machpro.base.MachMap;

import java.util.Collection;

public class CollectionUtils {
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /** A handler on the main thread, for results that go back to the page's script. */
    public static Handler getMainHandler() {
        return Mach.MAIN_HANDLER;
    }

    /** The extras as a map for the page; null for no extras. */
    public static MachMap bundleToMachMap(Bundle bundle) {
        if (bundle == null) {
            return null;
        }
        MachMap map = new MachMap();
        for (String key : bundle.keySet()) {
            map.put(key, bundle.get(key));
        }
        return map;
    }

    /** The value as text; defaultValue when it is null. */
    public static String getString(Object value, String defaultValue) {
        return value != null ? String.valueOf(value) : defaultValue;
    }

    /** The number the value holds (a number or its text); 0 for anything else. */
    public static float getFloat(Object value) {
        if (value instanceof Number) {
            return ((Number) value).floatValue();
        }
        if (value instanceof String) {
            try {
                return Float.parseFloat((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static float dp2px(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The colour of a "#rrggbb"-style string. */
    public static int parseColor(String color) {
        return Color.parseColor(color);
    }

    /** The address a page of that bundle goes by ("machpro://" is a name of ours). */
    public static String getBundleUrl(String bundleName) {
        return "machpro://" + bundleName;
    }
}
