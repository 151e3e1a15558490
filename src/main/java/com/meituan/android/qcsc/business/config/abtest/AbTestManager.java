package com.meituan.android.qcsc.business.config.abtest;

import android.content.Context;

import com.sankuai.meituan.abtestv2.ABTestLookup;

/**
 * One AB test client for the app (see {@link ABTestFactory}); answers the strategy of a test key.
 */
public class AbTestManager {

    private static volatile AbTestManager sInstance;

    private final ABTestLookup abTest;

    private AbTestManager(Context context) {
        abTest = ABTestFactory.createABTest(context.getApplicationContext());
    }

    public static AbTestManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AbTestManager.class) {
                if (sInstance == null) {
                    sInstance = new AbTestManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * The strategy of the test, or "" when the client has none.
     */
    public String getStrategy(String key) {
        String strategy = abTest.getParamValue(key);
        return strategy == null ? "" : strategy;
    }
}
