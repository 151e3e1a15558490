/*
 * Exercises ResourceCleanupManager's static map of cleanup callbacks keyed by business name, and
 * how it reads resource name and version from a file path. tearDown empties the shared map and
 * turns the callback switch back on, so registrations and the switch don't carry over into other
 * tests.
 */
package com.meituan.met.mercury.load.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.meituan.met.mercury.load.bean.DDResourceCleanData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResourceCleanupManagerTest {

    @After
    public void tearDown() {
        ResourceCleanupManager.callbacksByBusiness.clear();
        AppConfig.enableDDResourceCleanCallback = true;
    }

    @Test
    public void notify_reachesOnlyCallbacksOfThatBusiness_andOnlyWhenSwitchedOn() {
        final List<List<DDResourceCleanData>> seen = new ArrayList<>();
        final List<List<DDResourceCleanData>> other = new ArrayList<>();
        // seen::add stores the whole list from each notification as one entry, so seen.size()
        // counts notifications.
        ResourceCleanupManager.registerCleanupCallback("biz", seen::add);
        ResourceCleanupManager.registerCleanupCallback("other", other::add);
        List<DDResourceCleanData> cleaned = Collections.singletonList(
                ResourceCleanupManager.buildCleanDataFromPath(new File("/data/biz/res/1.2/a.zip"), 1, "biz"));

        ResourceCleanupManager.notifyCleanupCallbacks("biz", cleaned);
        assertEquals(1, seen.size());
        assertTrue(other.isEmpty());

        AppConfig.enableDDResourceCleanCallback = false;
        // With the switch off, notify delivers nothing and seen stays at 1.
        ResourceCleanupManager.notifyCleanupCallbacks("biz", cleaned);
        assertEquals(1, seen.size());
    }

    @Test
    public void cleanDataFromPath_readsNameAndVersionAfterTheBusiness() {
        DDResourceCleanData data = ResourceCleanupManager.buildCleanDataFromPath(new File("/data/biz/res/1.2/a.zip"), 2, "biz");
        assertEquals("res", data.getResourceName());
        assertEquals("1.2", data.getResourceVersion());

        // With the path ending at the version folder, no segment follows "1.2", and the version
        // comes back "unknown".
        assertEquals("unknown", ResourceCleanupManager.buildCleanDataFromPath(new File("/data/biz/res/1.2"), 2, "biz").getResourceVersion());
        // "biz" is not in this path, so no name is read and it is null.
        assertNull(ResourceCleanupManager.buildCleanDataFromPath(new File("/data/x/res/1.2/a"), 2, "biz").getResourceName());
    }
}
