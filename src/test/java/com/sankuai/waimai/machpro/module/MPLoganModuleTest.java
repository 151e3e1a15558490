/*
 * Checks that a MachInstance built on the Robolectric application exposes a Logan module and a
 * Metrics module. It also checks that calling their functions by name through the instance ends up
 * as Android log lines under LogUtil2's tag, which ShadowLog captures. The test turns monitor URLs
 * off before building the instance, and tearDown turns them back on.
 */
package com.sankuai.waimai.machpro.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.monitor.impl.MonitorUrls;
import com.sankuai.waimai.machpro.base.MachArray;
import com.sankuai.waimai.machpro.base.MachMap;
import com.sankuai.waimai.machpro.component.ComponentConstants;
import com.sankuai.waimai.machpro.instance.MachInstance;
import com.sankuai.waimai.machpro.module.builtin.MPMetricsModule;
import com.sankuai.waimai.machpro.util.LogUtil2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A MachPro page's script logs through the page's "Logan" module and reports its step times
 * through its "Metrics" module.
 */
@RunWith(RobolectricTestRunner.class)
public class MPLoganModuleTest {

    @After
    public void tearDown() {
        // setEnabled is a static call, so its switch outlives this test; restoring it keeps later
        // tests from running with monitoring off.
        MonitorUrls.setEnabled(true);
    }

    @Test
    public void thePagesScriptLogsAndReportsItsStepTimesThroughItsModules() {
        MonitorUrls.setEnabled(false);
        MachInstance instance = new MachInstance(RuntimeEnvironment.getApplication());
        assertTrue(instance.findModule(ComponentConstants.ModuleNames.LOGAN_MODULE) instanceof MPLoganModule);
        assertTrue(instance.findModule(ComponentConstants.ModuleNames.METRICS_MODULE) instanceof MPMetricsModule);

        instance.callFunction(ComponentConstants.ModuleNames.LOGAN_MODULE, "log", args("page shown"));
        MachMap load = new MachMap();
        load.put("step", "load");
        load.put("time", 12.9);
        MachMap unnamed = new MachMap();
        unnamed.put("time", 3);
        // The steps array mixes a map with "step" and "time", a map with only "time", and a bare
        // string. The expected log shows that only the named step yields a line, "bundle load:
        // 12": its 12.9 is cut to 12, and the other two entries add nothing.
        instance.callFunction(ComponentConstants.ModuleNames.METRICS_MODULE, "reportSteps",
                args("bundle", args(load, unnamed, "render")));

        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(LogUtil2.TAG)) {
            logged.add(item.msg);
        }
        // Exactly these two messages in this order, the Logan call's line before the metrics line.
        assertEquals(Arrays.asList("page shown", "bundle load: 12"), logged);
    }

    /**
     * Wraps the values into a MachArray, the argument form callFunction takes; nesting args(...)
     * puts an array inside an array.
     */
    static MachArray args(Object... values) {
        MachArray array = new MachArray();
        array.addAll(Arrays.asList(values));
        return array;
    }
}
