package com.sankuai.meituan.switchtestenv;

import android.content.Context;

/**
 * Rule urls of the test environment switcher for other modules.
 */
public class EnvRuleHelper {

    /** url as the forward rules of the chosen test environment rewrite it (unchanged without one). */
    public static String getRuleUrl(Context context, String url) {
        return TestEnvSwitcher.resolveUrl(context, url);
    }
}
