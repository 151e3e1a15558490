package com.meituan.android.mrn.component.mrntextview;

/**
 * 中英文混排：在汉字与英文字母、数字相接处插入一个窄空格（{@link LineBreakRules#thinSpace}，断行规则跳过它）。
 */
public class MixedTextFormatter {

    /**
     * Walks each adjacent pair and inserts the thin space only where a Han character meets an
     * ASCII letter or digit. For example, "a中1" becomes a, space, 中, space, 1.
     */
    public static String format(String text) {
        // Null and one-character strings have no pair to separate and come back unchanged.
        if (text == null || text.length() < 2) {
            return text;
        }
        // The extra 8 only presizes the buffer; it grows if more spaces are needed.
        StringBuilder builder = new StringBuilder(text.length() + 8);
        builder.append(text.charAt(0));
        for (int i = 1; i < text.length(); i++) {
            char previous = text.charAt(i - 1);
            char current = text.charAt(i);
            if ((isHan(previous) && isLatinOrDigit(current)) || (isLatinOrDigit(previous) && isHan(current))) {
                builder.append(LineBreakRules.thinSpace);
            }
            builder.append(current);
        }
        return builder.toString();
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static boolean isLatinOrDigit(char c) {
        return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9');
    }
}
