/*
 * Holds one integer resource id, for the application name string.
 */
package com.meituan.umc.library;

public final class ResourceIds {
    /**
     * String id's
     */
    public static final class StringIds {
        public static final int app_name = 0x7f0e0038;

        private StringIds() {

        }
    }
}
