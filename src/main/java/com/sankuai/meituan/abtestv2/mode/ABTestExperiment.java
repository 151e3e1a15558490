package com.sankuai.meituan.abtestv2.mode;

/**
 * The strategy of one experiment that this device is in: the experiment key, the strategy key,
 * the flow key and the experiment's parameters.
 */
public class ABTestExperiment extends ABTestStrategy {
}
