/*
 * Static helpers that turn layout attribute strings into Android text constants. getFontStyle maps
 * a font style name to a Typeface style. getGravity maps "left", "center" or "right" to a text
 * Layout.Alignment, and getGravity2 maps the same words to View Gravity flags. Every method falls
 * back to a default on null, empty or unknown input instead of failing.
 */
package com.sankuai.litho.compat.component;

import android.graphics.Typeface;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;

/**
 * 用于解析通用属性
 */
public class ComponentHelper {
    /**
     * The switch statements compare against these values case-sensitively, so "Bold" or "CENTER"
     * fall through to the default branch.
     */
    public static final String NORMAL = "normal";
    public static final String BOLD = "bold";
    public static final String ITALIC = "italic";
    public static final String BOLD_ITALIC = "bold-italic";
    public static final String CENTER = "center";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";

    /**
     * A null or unknown name yields Typeface.NORMAL; for example "bold-italic" gives
     * Typeface.BOLD_ITALIC, while "Bold" gives NORMAL.
     */
    public static int getFontStyle(String fontStyle) {
        // Typeface.NORMAL = 0;
        int typefaceStyle = Typeface.NORMAL;

        if (fontStyle != null) {
            switch (fontStyle) {
                case BOLD:
                    typefaceStyle = Typeface.BOLD;
                    break;
                case ITALIC:
                    typefaceStyle = Typeface.ITALIC;
                    break;
                case BOLD_ITALIC:
                    typefaceStyle = Typeface.BOLD_ITALIC;
                    break;
                case NORMAL:
                    break;
                default:
                    typefaceStyle = Typeface.NORMAL;
            }
        }
        return typefaceStyle;
    }

    /**
     * Uses relative alignments, so "left" becomes ALIGN_NORMAL and "right" becomes ALIGN_OPPOSITE,
     * and these follow the text direction; empty, null or unknown input gives ALIGN_NORMAL.
     */
    public static Layout.Alignment getGravity(String gravity) {
        Layout.Alignment alignment;
        //判断是不是左中右
        if (TextUtils.isEmpty(gravity)) {
            alignment = Layout.Alignment.ALIGN_NORMAL;
        } else {
            switch (gravity) {
                case LEFT:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case CENTER:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
                case RIGHT:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                default:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
            }
        }
        return alignment;
    }

    /**
     * 根据字符串计算Gravity
     *
     * @param gravity gravity平台值
     * @return 平台Gravity值
     */
    public static int getGravity2(String gravity) {
        // Unlike getGravity, this returns absolute LEFT/RIGHT flags, each combined with vertical
        // centering; "center" centers on both axes, and empty or unknown input sets only
        // CENTER_VERTICAL, with no horizontal flag.
        int alignment;
        //判断是不是左中右
        if (TextUtils.isEmpty(gravity)) {
            alignment = Gravity.CENTER_VERTICAL;
        } else {
            switch (gravity) {
                case LEFT:
                    alignment = Gravity.LEFT | Gravity.CENTER_VERTICAL;
                    break;
                case CENTER:
                    alignment = Gravity.CENTER;
                    break;
                case RIGHT:
                    alignment = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                    break;
                default:
                    alignment = Gravity.CENTER_VERTICAL;
            }
        }
        return alignment;
    }
}
