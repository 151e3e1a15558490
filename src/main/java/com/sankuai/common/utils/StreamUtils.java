package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class StreamUtils {

    /** Closes closeable, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
