package com.meituan.android.paycommon.lib.abtest;

import android.text.TextUtils;

import com.meituan.android.paybase.config.PayBaseConfig;
import com.sankuai.meituan.abtestv2.ABTestManagerHolder;

/**
 * The pay's A/B tests, read from the app's A/B test service: a test is on for a device in its
 * group "b" (group "a", or none, keeps the old behaviour).
 */
public final class CommonABTestManager {

    /** The payment template test (its key is not named by the code: a guess). */
    public static final String TEMPLATE_TEST_KEY = "ab_mtpay_payment_template";

    private CommonABTestManager() {
    }

    public static boolean isTemplateTestEnabled() {
        return TextUtils.equals("b", getGroup(TEMPLATE_TEST_KEY));
    }

    private static String getGroup(String testKey) {
        return ABTestManagerHolder.getInstance(PayBaseConfig.getProvider().getApplicationContext()).getGroup(testKey);
    }
}
