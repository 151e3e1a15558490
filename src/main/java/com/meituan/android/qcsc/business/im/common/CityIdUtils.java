package com.meituan.android.qcsc.business.im.common;

import android.text.TextUtils;

/**
 * City ids travel as text; the chat and script sides want the number.
 */
public class CityIdUtils {

    /**
     * The number of a city id, 0 for an empty id or one that is not a number.
     */
    public static long getCityId(String cityId) {
        if (TextUtils.isEmpty(cityId)) {
            return 0;
        }
        try {
            return Long.parseLong(cityId.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
