package com.sankuai.waimai.machpro.monitor;

import com.meituan.android.time.SntpClock;
import com.sankuai.waimai.mach.MachMonitor;
import com.sankuai.waimai.machpro.util.LogUtil2;

import java.util.Map;

/**
 * Sends MachPro's bundle timings to the DP monitor ({@link MachMonitor}): one record per step,
 * the step as command, its time as response time and the bundle as extra. The command
 * ("MachPro_" + step) and the code 200 are guesses: nothing in the tree names them.
 */
public class MonitorManager2 {
    public static final String COMMAND_PREFIX = "MachPro_";

    public static final MonitorManager2 INSTANCE = new MonitorManager2();

    public static MonitorManager2 getInstance() {
        return INSTANCE;
    }

    public void report(BundleMonitor monitor) {
        long now = SntpClock.currentTimeMillis();
        for (Map.Entry<String, Long> step : monitor.getSteps().entrySet()) {
            LogUtil2.logMessage(monitor.getBundleName() + " " + step.getKey() + ": " + step.getValue());
            MachMonitor.getInstance().pv3(now, COMMAND_PREFIX + step.getKey(), 0, 0, 200, 0, 0,
                    step.getValue().intValue(), monitor.getBundleName());
        }
    }
}
