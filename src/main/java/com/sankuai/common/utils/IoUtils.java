package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public class IoUtils {

    /** Closes closeable, ignoring null and any error. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
                // ignored
            }
        }
    }
}
