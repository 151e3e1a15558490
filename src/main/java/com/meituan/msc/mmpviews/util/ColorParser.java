package com.meituan.msc.mmpviews.util;

import android.graphics.Color;
import android.text.TextUtils;

import com.meituan.msc.mmpviews.shell.background.ColorUtil;

/**
 * Reads a CSS colour: a colour name, #RGB, #RRGGBB, #RRGGBBAA (alpha last, as in CSS),
 * rgb(r, g, b) or rgba(r, g, b, a) with a from 0 to 1. Unlike {@link ColorUtil#parseColor(String)}
 * it has no fallback: text it cannot read throws IllegalArgumentException, so callers can keep
 * their old colour.
 */
public class ColorParser {

    public static int parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException("empty color");
        }
        String color = value.trim();
        Integer named = ColorUtil.namedColors.get(color.toLowerCase());
        if (named != null) {
            return named;
        }
        if (color.charAt(0) == '#') {
            if (color.length() == 4) {
                char r = color.charAt(1);
                char g = color.charAt(2);
                char b = color.charAt(3);
                return Color.parseColor("#" + r + r + g + g + b + b);
            }
            if (color.length() == 9) {
                int rgb = (int) Long.parseLong(color.substring(1, 7), 16);
                int alpha = Integer.parseInt(color.substring(7, 9), 16);
                return (alpha << 24) | rgb;
            }
            return Color.parseColor(color);
        }
        String lower = color.toLowerCase();
        if (lower.startsWith("rgb(") || lower.startsWith("rgba(")) {
            if (!lower.endsWith(")")) {
                throw new IllegalArgumentException("bad color: " + value);
            }
            String[] parts = lower.substring(lower.indexOf('(') + 1, lower.length() - 1).split(",");
            if (parts.length < 3 || parts.length > 4) {
                throw new IllegalArgumentException("bad color: " + value);
            }
            int r = channel(parts[0]);
            int g = channel(parts[1]);
            int b = channel(parts[2]);
            int a = 255;
            if (parts.length == 4) {
                float alpha = Float.parseFloat(parts[3].trim());
                a = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
            }
            return Color.argb(a, r, g, b);
        }
        return Color.parseColor(color);
    }

    public static int channel(String part) {
        int value = Integer.parseInt(part.trim());
        return Math.max(0, Math.min(255, value));
    }
}
