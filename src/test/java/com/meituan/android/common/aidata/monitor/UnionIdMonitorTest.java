/*
 * Checks that UnionIdMonitor reads the union id lazily from the shared ConfigManager singleton. It
 * returns empty while no id is set, then the first id set, and it keeps that id after later
 * changes.
 */
package com.meituan.android.common.aidata.monitor;

import static org.junit.Assert.assertEquals;

import com.meituan.android.common.aidata.config.ConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnionIdMonitorTest {

    @After
    public void tearDown() {
        // Resets the singleton so the id set here does not leak into other tests.
        ConfigManager.getInstance().setUnionId("");
    }

    @Test
    public void unionIdArrivingLateIsPickedUpAndThenKept() {
        ConfigManager.getInstance().setUnionId(null);
        UnionIdMonitor monitor = new UnionIdMonitor(RuntimeEnvironment.getApplication(), 10);
        assertEquals("", monitor.getUnionid());

        ConfigManager.getInstance().setUnionId("u-42");
        assertEquals("u-42", monitor.getUnionid());

        // The later change is ignored, and the monitor still returns the first id it picked up.
        ConfigManager.getInstance().setUnionId("u-43");
        assertEquals("u-42", monitor.getUnionid());
    }
}
