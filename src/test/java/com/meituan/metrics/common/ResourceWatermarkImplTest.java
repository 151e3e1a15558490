/*
 * Tests the resource-watermark service. Exactly one implementation must be registered under its
 * key. A plain watermark carries Java heap figures but no CPU usage, while a FULL watermark built
 * with the CPU future adds it. Load-level listeners hear a level once and are not told again when
 * the same level repeats.
 */
package com.meituan.metrics.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.metrics.ResourceWatermark;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ResourceWatermarkImplTest {

    @Test
    public void serviceGivesMemoryWatermarkAndCpuUsageOnRequest() throws Exception {
        List<ResourceWatermark> services = ServiceLoader.getServices(ResourceWatermark.class, "resource_watermark");
        assertEquals(1, services.size());
        ResourceWatermark watermark = services.get(0);

        JSONObject memoryOnly = watermark.watermark();
        // The first entry of the "info" array holds this process's figures; used heap must be
        // positive and no more than the maximum heap.
        JSONObject self = memoryOnly.getJSONArray("info").getJSONObject(0);
        assertTrue(self.getLong("appUsedJavaMemByte") > 0);
        assertTrue(self.getLong("appUsedJavaMemByte") <= self.getLong("appMaxJavaMemByte"));
        assertTrue(!self.has("cpuUsage"));

        // The CPU future is awaited for at most five seconds, and a fresh future is handed to the
        // FULL watermark below.
        double cpu = watermark.getCpuUsageFuture().get(5, TimeUnit.SECONDS);
        assertTrue(cpu >= 0);
        JSONObject full = watermark.watermark(ResourceWatermark.Mode.FULL, watermark.getCpuUsageFuture());
        assertTrue(full.getJSONArray("info").getJSONObject(0).has("cpuUsage"));
    }

    @Test
    public void listenerHearsOfTheFirstLevelAndNotOfTheSameLevelAgain() {
        // The singleton scheduler keeps the last level across tests, so -1 makes the first
        // getLoadInfo count as a change whatever level it finds.
        IdleTaskScheduler.getInstance().lastLevel = -1;
        final List<ResourceWatermark.WatermarkResult> heard = new ArrayList<>();
        ResourceWatermark watermark = new ResourceWatermarkImpl();
        watermark.registerLoadLevelChangeListener(heard::add);

        ResourceWatermark.WatermarkResult first = watermark.getLoadInfo();
        assertEquals(1, heard.size());
        assertEquals(first.level, heard.get(0).level);
        watermark.getLoadInfo();
        assertEquals(1, heard.size());
        // Listeners live on the singleton scheduler, so the one added here is removed to keep it
        // from firing in later tests.
        IdleTaskScheduler.getInstance().listeners.clear();
    }
}
