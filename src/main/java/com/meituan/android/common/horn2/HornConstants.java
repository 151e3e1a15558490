/*
 * Shared string constants: fixed keys and key prefixes for stored horn settings, plus a marker
 * value that HornSyncAdapter reports as an empty test-environment name.
 */
package com.meituan.android.common.horn2;

public class HornConstants {
    public static final String FAVORITE_CONFIGS_KEY = "horn_favorite_configs";
    public static final String LAST_REQUEST_TIME_KEY_PREFIX = "horn_last_request_time_";
    public static final String LOCAL_CONFIG_KEY_PREFIX = "horn_use_local_config_";
    public static final String DEBUG_MODE_KEY = "horn_debug";
    public static final String TEST_ENV_NAME_KEY_PREFIX = "horn_test_env_name_";
    public static final String TEST_ENV_MARKER = "多人开发测试环境";
}
