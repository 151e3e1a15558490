/*
 * Checks that createDevTools builds a new DevToolsImpl on every call, with the passed true flag
 * set as asRemoteDebug, and that one PerformanceProvider returns the same performance manager
 * across calls.
 */
package com.meituan.mmp.dev.devtools;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.meituan.mmp.dev.performance.PerformanceProvider;

import org.junit.Test;

public class DevToolsProviderTest {

    @Test
    public void devToolsAreNewEachCallAndThePerformanceManagerIsKept() {
        DevToolsProvider provider = new DevToolsProvider();
        // The cast fails the test if the provider returns another implementation.
        DevToolsImpl tools = (DevToolsImpl) provider.createDevTools(null, null, "app", true);
        assertTrue(tools.asRemoteDebug);
        assertNotSame(tools, provider.createDevTools(null, null, "app", true));

        PerformanceProvider performance = new PerformanceProvider();
        assertSame(performance.getPerformanceManager(), performance.getPerformanceManager());
    }
}
