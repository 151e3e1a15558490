package com.sankuai.common.utils;

import java.io.Closeable;

/**
 * Stream helpers (short names).
 */
public class u {

    /** Closes closeable, ignoring null and any error. */
    public static void b(Closeable closeable) {
        IoUtils.closeQuietly(closeable);
    }
}
