package com.meituan.msc.mmpviews.icon;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.meituan.msc.mmpviews.util.ColorParser;

/**
 * The icon component's view. Written with its icon types, the names the shadow node accepts, and
 * the type and colour its manager sets; how it draws its icon is not written.
 */
public class IconView extends View {

    /**
     * The icon types a page may name (a guess: the mini-program icon component's types; of them
     * only success_no_circle is named in the tree), each with its glyph in the WeUI icon font
     * ("fonts/weui.ttf", which the radio draws its mark with; the code points are that font's).
     */
    public enum IconType {
        success("\uEA06"), success_no_circle("\uEA08"), info("\uEA03"), warn("\uEA0B"), waiting("\uEA09"),
        cancel("\uEA0D"), download("\uEA02"), search("\uEA0E"), clear("\uEA0F");

        public final String unicode;

        IconType(String unicode) {
            this.unicode = unicode;
        }
    }

    /**
     * The icon shown; null for an empty or unknown type.
     */
    @Nullable
    public IconType iconType;
    /**
     * The icon's colour; null when none is set.
     */
    @Nullable
    public Integer color;

    public IconView(Context context) {
        super(context);
    }

    public void setType(String type) {
        IconType newType = null;
        for (IconType t : IconType.values()) {
            if (t.name().equals(type)) {
                newType = t;
            }
        }
        iconType = newType;
        invalidate();
    }

    /**
     * An empty colour clears it; an unreadable one keeps the colour set before.
     */
    public void setColor(String colorString) {
        if (TextUtils.isEmpty(colorString)) {
            color = null;
        } else {
            try {
                color = ColorParser.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                return;
            }
        }
        invalidate();
    }
}
