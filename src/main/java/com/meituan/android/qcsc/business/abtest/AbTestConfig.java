package com.meituan.android.qcsc.business.abtest;

import android.content.Context;

import com.meituan.android.qcsc.business.config.abtest.ABTestFactory;
import com.meituan.android.singleton.ContextSingleton;

/**
 * Switches of the A/B tests that choose between two ways of showing a page: a test is on for the
 * users of its group b.
 */
public class AbTestConfig {

    public static final String GROUP_B = "b";

    public static boolean isEnabled(String key) {
        Context context = ContextSingleton.getContext();
        if (context == null) {
            return false;
        }
        return GROUP_B.equalsIgnoreCase(ABTestFactory.createABTest(context).getGroup(key));
    }
}
