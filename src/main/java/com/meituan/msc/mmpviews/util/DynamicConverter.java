package com.meituan.msc.mmpviews.util;

import android.content.Context;

import com.meituan.msc.jse.bridge.Dynamic;
import com.meituan.msc.jse.bridge.ReadableType;
import com.meituan.msc.uimanager.MSCContext;
import com.meituan.msc.uimanager.PixelUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads a prop that the page's script sent as the plain value that a view or shadow node keeps.
 */
public class DynamicConverter {

    /**
     * Called as a renderer attaches. The conversions read the device's density from the system
     * resources each time, so there is nothing to set up from the context.
     */
    public static void init(Context context) {
    }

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
                return toDouble(value.asString());
            case Boolean:
                return value.asBoolean() ? 1 : 0;
            default:
                return 0;
        }
    }

    /**
     * The same for a plain value (such as an editor format's).
     */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * A size given as a number or as text (as a style or margin value): a number as it is, text
     * read as parseSize reads it against no base (so "%" and "em" give 0, as none gives).
     */
    public static float parseSize(Object value) {
        return value instanceof Number ? ((Number) value).floatValue() : parseSize(value == null ? null : value.toString(), 0);
    }

    /**
     * A CSS size read against a base size (the text size it is relative to): "Npx" or a bare
     * number as it is, "N%" that share of the base, "Nem" that many times the base; empty or
     * unreadable text gives the base. The units taken are a guess from the callers.
     */
    public static float parseSize(String value, float base) {
        if (value == null || value.trim().isEmpty()) {
            return base;
        }
        String size = value.trim().toLowerCase();
        float factor = 1;
        if (size.endsWith("%")) {
            size = size.substring(0, size.length() - 1);
            factor = base / 100;
        } else if (size.endsWith("em")) {
            size = size.substring(0, size.length() - 2);
            factor = base;
        } else if (size.endsWith("px")) {
            size = size.substring(0, size.length() - 2);
        }
        try {
            return Float.parseFloat(size.trim()) * factor;
        } catch (NumberFormatException e) {
            return base;
        }
    }

    /**
     * Text as it is, a number or boolean as its text (a whole number without a fraction); none
     * or anything else "".
     */
    public static String asString(Dynamic value) {
        if (value == null) {
            return "";
        }
        switch (value.getType()) {
            case String:
                return value.asString();
            case Number:
                double number = value.asDouble();
                return number == Math.rint(number) && !Double.isInfinite(number) ? String.valueOf((long) number) : String.valueOf(number);
            case Boolean:
                return String.valueOf(value.asBoolean());
            default:
                return "";
        }
    }

    /**
     * The value as a JSON object holds it: a boolean, number (a double) or text as it is, a map
     * or array as a JSON object or array; none JSONObject.NULL.
     */
    public static Object getValue(Dynamic value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        switch (value.getType()) {
            case Boolean:
                return value.asBoolean();
            case Number:
                return value.asDouble();
            case String:
                return value.asString();
            case Map:
                return new JSONObject(value.asMap().toHashMap());
            case Array:
                return new JSONArray(value.asArray().toArrayList());
            default:
                return JSONObject.NULL;
        }
    }

    /**
     * A boolean as it is, a number other than 0, the text "true"; anything else false.
     */
    public static boolean toBoolean(Dynamic value) {
        if (value == null) {
            return false;
        }
        switch (value.getType()) {
            case Boolean:
                return value.asBoolean();
            case Number:
                return value.asDouble() != 0;
            case String:
                return "true".equals(value.asString().trim());
            default:
                return false;
        }
    }

    /**
     * A size in pixels: a number (or "Npx" text) taken in DIP, "Nem" or "N%" text of the text
     * size, none or unreadable text the text size; the text size is the given one (in DIP) when
     * above 0, else the default (already in pixels). The units are a guess from the icon's
     * callers; the context is not read.
     */
    public static double resolveSize(MSCContext context, Dynamic size, double fontSize, double defaultFontSize) {
        float base = fontSize > 0 ? PixelUtil.toPixelFromDIP(fontSize) : (float) defaultFontSize;
        if (size == null || size.isNull()) {
            return base;
        }
        if (size.getType() == ReadableType.String) {
            String text = size.asString().trim().toLowerCase();
            if (text.endsWith("em") || text.endsWith("%")) {
                return parseSize(text, base);
            }
            return PixelUtil.toPixelFromDIP(parseSize(text, PixelUtil.pxToDp(base)));
        }
        return PixelUtil.toPixelFromDIP(toDouble(size));
    }

    /**
     * A length in pixels: a number, or text holding one ("Npx" or bare), taken in DIP; anything
     * else 0. The unit is a guess, as for resolveSize.
     */
    public static double toPixelValue(Dynamic value) {
        if (value != null && value.getType() == ReadableType.String) {
            String text = value.asString().trim().toLowerCase();
            return PixelUtil.toPixelFromDIP(toDouble(text.endsWith("px") ? text.substring(0, text.length() - 2) : text));
        }
        return PixelUtil.toPixelFromDIP(toDouble(value));
    }
}
