package com.meituan.android.common.babel;

import java.util.Map;

/**
 * The log reporter: log reports a tag with its details and fields, as BabelClient.log does.
 */
public final class Babel {

    private Babel() {
    }

    public static void log(String tag, String details, Map<String, Object> optional) {
        BabelClient.log(tag, details, optional);
    }
}
