package com.meituan.android.cipstorage;

/**
 * The storage governance's state of this process: the clean strategy in force.
 */
public class CipsRuntime {

    private static final CipsRuntime INSTANCE = new CipsRuntime();

    public volatile String strategyName;

    public static CipsRuntime getInstance() {
        return INSTANCE;
    }

    public void setStrategyName(String strategyName) {
        this.strategyName = strategyName;
    }
}
