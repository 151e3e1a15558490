package com.sankuai.meituan.abtestv2.mode;

/**
 * An experiment and the strategy to apply to it.
 */
public class a {

    public String testKey;
    public String strategyKey;

    public a() {
    }

    public a(String testKey, String strategyKey) {
        this.testKey = testKey;
        this.strategyKey = strategyKey;
    }
}
