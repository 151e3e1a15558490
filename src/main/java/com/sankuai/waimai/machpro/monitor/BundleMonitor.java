package com.sankuai.waimai.machpro.monitor;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The timings of one MachPro bundle: the steps its script or loader reports (name to duration),
 * in the order they came; a step reported twice keeps its last time.
 */
public class BundleMonitor {
    public final String bundleName;
    public final Map<String, Long> steps = new LinkedHashMap<>();

    public BundleMonitor(String bundleName) {
        this.bundleName = bundleName;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void addStep(String step, long time) {
        steps.put(step, time);
    }

    public Map<String, Long> getSteps() {
        return steps;
    }
}
