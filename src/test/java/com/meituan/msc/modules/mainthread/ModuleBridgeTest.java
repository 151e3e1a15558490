package com.meituan.msc.modules.mainthread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModuleBridgeTest {

    /**
     * Each call of the main thread script counts as a command, even with no container to take it;
     * the renderer's reset clears only the new-command mark.
     */
    @Test
    public void countsCommandsUntilTheRendererLooks() {
        ModuleBridge bridge = new ModuleBridge();
        bridge.invoke("UIManager", "createView", "[1]");
        bridge.invoke("UIManager", "updateView", "[1]");
        assertEquals(2, bridge.getCmdIndex());
        assertTrue(bridge.hasNewCommand());
        bridge.resetHasNewCommand();
        assertFalse(bridge.hasNewCommand());
        assertEquals(2, bridge.getCmdIndex());
    }
}
