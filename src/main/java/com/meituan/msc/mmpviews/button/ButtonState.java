package com.meituan.msc.mmpviews.button;

import android.text.TextUtils;

/**
 * The button's state props (disabled, plain, size, type) as the class names the page's style sheet
 * selects a button by. The shadow node puts {@link #getClassNames()} in front of the caller's
 * classes, the view builds its default hover class from {@link #getHoverClassNames()}.
 * The names ("button-disabled", "button-plain", "button-" + size, "button-" + type, each with
 * "-hover" for its hover class) are a guess from the view's own "button-hover".
 */
public class ButtonState {
    public static final String PREFIX = "button-";
    public static final String HOVER_SUFFIX = "-hover";

    public boolean disabled;
    public boolean plain;
    public String size = "";
    public String type = "";

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setPlain(boolean plain) {
        this.plain = plain;
    }

    /**
     * Null is kept as "" (no size class).
     */
    public void setSize(String size) {
        this.size = size == null ? "" : size.trim();
    }

    /**
     * Null is kept as "" (no type class).
     */
    public void setType(String type) {
        this.type = type == null ? "" : type.trim();
    }

    /**
     * The state's classes, separated by a space, "" when no state is set: type, size, plain,
     * disabled, in that order.
     */
    public String getClassNames() {
        StringBuilder names = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            append(names, PREFIX + type);
        }
        if (!TextUtils.isEmpty(size)) {
            append(names, PREFIX + size);
        }
        if (plain) {
            append(names, PREFIX + "plain");
        }
        if (disabled) {
            append(names, PREFIX + "disabled");
        }
        return names.toString();
    }

    /**
     * The hover class of each state class: type, size and plain with "-hover"; a disabled button
     * has no hover state, so it adds none. "" when none applies.
     */
    public String getHoverClassNames() {
        StringBuilder names = new StringBuilder();
        if (!TextUtils.isEmpty(type)) {
            append(names, PREFIX + type + HOVER_SUFFIX);
        }
        if (!TextUtils.isEmpty(size)) {
            append(names, PREFIX + size + HOVER_SUFFIX);
        }
        if (plain) {
            append(names, PREFIX + "plain" + HOVER_SUFFIX);
        }
        return names.toString();
    }

    private static void append(StringBuilder names, String name) {
        if (names.length() > 0) {
            names.append(' ');
        }
        names.append(name);
    }
}
