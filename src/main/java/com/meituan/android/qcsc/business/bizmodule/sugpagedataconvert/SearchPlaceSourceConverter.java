package com.meituan.android.qcsc.business.bizmodule.sugpagedataconvert;

import android.text.TextUtils;

/**
 * Turns the scene that the search page was opened from into the place source recorded with the
 * chosen place.
 */
public class SearchPlaceSourceConverter {

    /**
     * The source names which end of the trip was searched, then the scene: "start_home" for a
     * start searched from "home", "end_home" for a destination; an empty scene gives just the end.
     */
    public static String convert(String sceneSource, boolean isStart) {
        String end = isStart ? "start" : "end";
        return TextUtils.isEmpty(sceneSource) ? end : end + "_" + sceneSource;
    }
}
