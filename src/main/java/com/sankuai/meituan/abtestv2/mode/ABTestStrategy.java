package com.sankuai.meituan.abtestv2.mode;

import java.util.HashMap;
import java.util.Map;

/**
 * The strategy of one experiment that this device is in.
 */
public class ABTestStrategy {

    public String testKey;
    public String strategyKey;
    public String flowKey;
    public String flowStrategyKey;
    public String strategyInfo;
    public String layerId;
    public Map<String, String> params;
    // The strategy's extra parameters by their key.
    public HashMap<String, ABTestStrategyExtraBean> strategyExtras;
    public String value;

    @Override
    public String toString() {
        return "ABTestExperiment{testKey=" + testKey + ", strategyKey=" + strategyKey + ", flowKey=" + flowKey
                + ", layerId=" + layerId + ", params=" + params + "}";
    }
}
