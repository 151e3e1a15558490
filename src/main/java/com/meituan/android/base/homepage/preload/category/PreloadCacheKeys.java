/*
 * Holds the string keys for preload cache entries; code that writes an entry and code that reads
 * it must use the same constant for the lookup to match.
 */
package com.meituan.android.base.homepage.preload.category;

import com.meituan.robust.ChangeQuickRedirect;

public class PreloadCacheKeys {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_GETTER = "homepage_native_preload_getter";
    public static final String KEY_CONFIG = "homepage_native_preload_config";
    public static final String KEY_CATE_CATEGORY = "cateCategory";
    public static final String KEY_TAKEOUT_RECORD = "homepage_native_preload_takeout_record";
}
