/*
 * Returns the fixed level 1 for any status, including null, without reading it.
 */
package com.sankuai.meituan.interfaces;

public final class StatusHelper {
    public static int getDefaultLevel(PreloadInfo status) {
        return 1;
    }
}
