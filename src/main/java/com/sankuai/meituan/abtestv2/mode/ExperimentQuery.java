package com.sankuai.meituan.abtestv2.mode;

/**
 * An experiment and the strategy to apply to it.
 */
public class ExperimentQuery {

    public String testKey;
    public String strategyKey;

    public ExperimentQuery() {
    }

    public ExperimentQuery(String testKey, String strategyKey) {
        this.testKey = testKey;
        this.strategyKey = strategyKey;
    }
}
