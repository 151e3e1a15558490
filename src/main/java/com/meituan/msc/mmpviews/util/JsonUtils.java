package com.meituan.msc.mmpviews.util;

import org.json.JSONArray;

/**
 * JSON helpers of the views.
 */
public class JsonUtils {

    /**
     * The array's numbers as ints (a value that is not a number reads as 0); null for a null array.
     */
    public static int[] toIntArray(JSONArray array) {
        if (array == null) {
            return null;
        }
        int[] result = new int[array.length()];
        for (int i = 0; i < result.length; i++) {
            result[i] = array.optInt(i);
        }
        return result;
    }
}
