package com.meituan.android.common.horn2;

/**
 * Clock and value helpers for the config controllers.
 */
public class IoUtils {

    /**
     * A config value that starts with this prefix names a file kept on the CDN; the rest of the
     * value is its url. FileConfigStorage.getResourceFile drops these 19 characters to get the url.
     */
    public static final String CACHE_REFERENCE_PREFIX = "horn_cdn_reference:";

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Whether the value refers to a cached file rather than holding the config itself.
     */
    public static boolean isCacheReference(String value) {
        return value != null && value.startsWith(CACHE_REFERENCE_PREFIX);
    }
}
