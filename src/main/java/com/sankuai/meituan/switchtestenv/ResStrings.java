/*
 * Re-exposes three string resource ids from R under ResStrings.string, so callers use these names.
 */
package com.sankuai.meituan.switchtestenv;

/**
 * Text resources of the test-environment switcher.
 */
public final class ResStrings {

    private ResStrings() {
    }

    /**
     * Named string to mirror R.string; both classes only hold constants and cannot be
     * instantiated.
     */
    public static final class string {
        public static final int dev_switch_test_env_fail = R.string.dev_switch_test_env_fail;
        public static final int dev_switch_test_env_success = R.string.dev_switch_test_env_success;
        public static final int dev_switch_test_env_url_fail = R.string.dev_switch_test_env_url_fail;

        private string() {
        }
    }
}
