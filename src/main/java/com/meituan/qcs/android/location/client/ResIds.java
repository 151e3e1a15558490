/*
 * Gives the location client the string ids of its foreground service notification's title and text
 * under one nested class.
 */
package com.meituan.qcs.android.location.client;

import com.meituan.qcs.client.android.R;

/**
 * Resources of the location client.
 */
public class ResIds {

    public static class StringRes {
        public static final int location_foreground_service_title = R.string.location_foreground_service_title;
        public static final int location_foreground_service_content = R.string.location_foreground_service_content;
    }
}
