package com.meituan.msc.views.text;

/**
 * Font weights as the renderer gives them.
 */
public class FontWeightUtil {
    /**
     * A weight from 1 to 1000 rounded to the nearest hundred (100 to 900); -1 for none.
     */
    public static int parse(int weight) {
        if (weight < 1 || weight > 1000) {
            return -1;
        }
        return Math.max(100, Math.min(900, (weight + 50) / 100 * 100));
    }
}
