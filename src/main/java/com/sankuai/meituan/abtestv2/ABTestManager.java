package com.sankuai.meituan.abtestv2;

import android.app.Activity;

import com.sankuai.meituan.abtestv2.mode.ABTestExperiment;
import com.sankuai.meituan.abtestv2.mode.ABTestQuery;

import java.util.List;
import java.util.Map;

/**
 * Entry point for A/B experiment lookup, strategy application and event reporting.
 */
public interface ABTestManager {
    void addServerDataListener(ABTestServerDataListener serverDataListener);

    void applyStrategies(Activity activity, List<ABTestQuery> list);

    ABTestExperiment getExperiment(String str);

    /** The strategy key of the experiment that this device is in, null when it is in none. */
    default String getStrategy(String testKey) {
        ABTestExperiment experiment = getExperiment(testKey);
        return experiment == null ? null : experiment.strategyKey;
    }

    Map<String, String> getExperimentParams(String str);

    /** The group (strategy key) that this device is in for the test, null when it is in none. */
    default String getGroup(String testKey) {
        return getStrategy(testKey);
    }

    String getParamValue(String str);

    boolean isEnabled();

    void removeServerDataListener(ABTestServerDataListener serverDataListener);

    void reportEvent(String str, String str2, String str3);

    /**
     * Returns an ABTestManager so calls can be chained.
     */
    @Deprecated
    ABTestManager withCallFactory(com.sankuai.meituan.retrofit2.raw.TransportCall.Factory rawCallFactory);
}
