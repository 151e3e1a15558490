/*
 * Declares media extra keys for width, height, duration and orientation, and methods to parse,
 * store and read extras as ints.
 */
package com.sankuai.xm.im.message.api;

import android.support.annotation.NonNull;

import java.util.Map;

public interface MediaAttributes {
    String WIDTH = "width";
    String HEIGHT = "height";
    String DURATION = "duration";
    String ORIENTATION = "orientation";

    @NonNull
    Map<String, String> parseExtras(String extras);

    void putExtra(String key, String value);

    int getIntValue(String key, String defValue);
}
