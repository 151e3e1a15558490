package com.sankuai.meituan.abtestv2.mode;

/**
 * An experiment and the strategy to apply to it.
 */
public class ABTestQuery extends ExperimentQuery {

    public ABTestQuery() {
    }

    public ABTestQuery(String testKey, String strategyKey) {
        super(testKey, strategyKey);
    }
}
