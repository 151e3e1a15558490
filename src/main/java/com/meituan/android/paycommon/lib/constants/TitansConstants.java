/*
 * Groups three consecutive error codes and a default JSON configuration under nested holder
 * classes. The JSON's top-level key equals DEFAULT_CONTAINER_KEY and maps to an entry naming a
 * container with load_timeout 8000 and reload_timeout 5000.
 */
package com.meituan.android.paycommon.lib.constants;

import com.meituan.robust.ChangeQuickRedirect;

public final class TitansConstants {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class ErrorCodes {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final int ERROR_CODE_1 = 20100;
        public static final int ERROR_CODE_2 = 20101;
        public static final int ERROR_CODE_3 = 20102;
    }

    public static final class TitansConfig {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final String DEFAULT_CONTAINER_KEY = "default";
        public static final String TITANS_CONFIG_JSON = "{\n    \"default\": {\n        \"container\": \"titans\",\n        \"load_timeout\": 8000,\n        \"reload_timeout\": 5000\n    }\n}";
    }
}
