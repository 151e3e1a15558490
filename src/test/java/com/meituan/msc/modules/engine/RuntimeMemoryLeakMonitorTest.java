/*
 * Follows one engine through RuntimeMemoryLeakMonitor. Once registered, the engine is a leak
 * suspect when its renderCount is 1 but not at 0. The check task built for it keeps the engine's
 * map entry with a null value while it lives, and removes the entry once the engine is destroyed.
 */
package com.meituan.msc.modules.engine;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RuntimeMemoryLeakMonitorTest {

    @Before
    public void setUp() {
        // The monitor map is static, so it is emptied to keep entries from other tests out.
        RuntimeMemoryLeakMonitor.getMonitorMap().clear();
    }

    @Test
    public void renderedEngineWithoutContainerIsCheckedAndReportedOnce() {
        AppEngine engine = new AppEngine("app1");
        RuntimeMemoryLeakMonitor.registerRuntime(engine);
        assertFalse(RuntimeMemoryLeakMonitor.isLeakPossible(engine));

        engine.renderCount = 1;
        assertTrue(RuntimeMemoryLeakMonitor.isLeakPossible(engine));
        Runnable check = RuntimeMemoryLeakMonitor.createLeakCheckTask(engine);
        engine.renderCount = 0;
        check.run();
        assertTrue(RuntimeMemoryLeakMonitor.getMonitorMap().containsKey(engine));
        assertNull(RuntimeMemoryLeakMonitor.getMonitorMap().get(engine));

        engine.destroyed = true;
        check.run();
        assertFalse(RuntimeMemoryLeakMonitor.getMonitorMap().containsKey(engine));
    }
}
