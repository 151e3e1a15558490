/*
 * Tests PerfTrace.generateTraceFile. It writes the given extra events first, then the online
 * events, then the offline ones, into the file's "traceEvents" array. Writing the file empties
 * both collectors. PerfTrace is static, so teardown stops monitoring and clears both collectors
 * after each test.
 */
package com.meituan.msc.trace.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.util.perf.PerfEvent;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PerfTraceTest {

    @After
    public void tearDown() {
        PerfTrace.stopMonitor();
        PerfTrace.onlineCollector.clearEvents();
        PerfTrace.offlineCollector.clearEvents();
    }

    @Test
    public void theTraceFileHoldsExtraOnlineAndOfflineEventsAndEmptiesTheCollectors() throws Exception {
        // Monitoring must be on for the JS events to be kept. The reported event and the local one
        // go to different collectors.
        PerfTrace.startMonitor();
        PerfTrace.addJsEvent(new PerfEvent("reported", "i").setShouldReport(true));
        PerfTrace.addJsEvent(new PerfEvent("local", "B"));
        // Starts at 5_000_000 ns and lasts 2_000_000 ns. The file writes these as 5000 and 2000,
        // in microseconds.
        PerfEvent extra = new PerfEvent("extra", "X", 5_000_000L, 0L).setDuration(2_000_000L);
        File file = File.createTempFile("trace", ".json");

        PerfTrace.generateTraceFile(file, Collections.singletonList(extra));

        JSONArray events = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("traceEvents");
        // One extra event, one online event and one offline event.
        assertEquals(3, events.length());
        assertEquals("extra", events.getJSONObject(0).getString("name"));
        assertEquals(5000, events.getJSONObject(0).getLong("ts"));
        assertEquals(2000, events.getJSONObject(0).getLong("dur"));
        assertEquals("reported", events.getJSONObject(1).getString("name"));
        // The offline event from addJsEvent is written with category "js".
        assertEquals("js", events.getJSONObject(2).getString("cat"));
        assertTrue(PerfTrace.getOnlineEvents().isEmpty());
        assertTrue(PerfTrace.getOfflineEvents().isEmpty());
    }
}
