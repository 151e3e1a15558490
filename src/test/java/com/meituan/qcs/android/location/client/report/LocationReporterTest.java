/*
 * Calls LocationReporter.reportOnceLocation and reads what it queued by draining MonitorReporter,
 * which hands back the pending strings and empties the queue. A location with a fix yields three
 * entries in order: a metric line, a qcs_location event with validity, callback delay and vendor
 * provider, and a report tagged once_location. A location without a fix is reported invalid with a
 * callback difference of -1. Past MAX_PENDING entries the queue keeps only the newest.
 */
package com.meituan.qcs.android.location.client.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.qcs.android.location.client.DeviceLocation;
import com.meituan.qcs.android.location.client.MonitorReporter;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocationReporterTest {

    @Test
    public void aOneTimeLocationIsReportedAsMetricEventAndServerReport() {
        MonitorReporter.init(RuntimeEnvironment.getApplication());
        // Draining first throws away anything queued before, so the count of three below covers
        // only this call.
        MonitorReporter.getInstance().drain();
        DeviceLocation location = new DeviceLocation("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        location.setTime(1000L);
        // The callback time of 1500 against the fix time of 1000 gives time_diff_callback 1500 -
        // 1000 = 500, as asserted below.
        location.callbackTime = 1500L;
        location.vendor = "mt";

        // The 200 passed here is what appears after 20003 in the metric line.
        LocationReporter.reportOnceLocation(location, 200L, 3);

        List<String> reports = MonitorReporter.getInstance().drain();
        assertEquals(3, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("metric|"));
        assertTrue(reports.get(0), reports.get(0).contains("|20003|200"));
        assertTrue(reports.get(1), reports.get(1).startsWith("event|qcs_location|"));
        assertTrue(reports.get(1), reports.get(1).contains("\"valid\":1"));
        assertTrue(reports.get(1), reports.get(1).contains("\"time_diff_callback\":500"));
        assertTrue(reports.get(1), reports.get(1).contains("\"vendor_provider\":2"));
        assertTrue(reports.get(2), reports.get(2).contains("\"tag\":\"once_location\""));
    }

    @Test
    public void aLocationWithoutFixIsReportedInvalidAndTheQueueKeepsTheNewest() {
        MonitorReporter.getInstance().drain();
        DeviceLocation noFix = new DeviceLocation("network");
        LocationReporter.reportOnceLocation(noFix, 0L, 1);
        // Index 1 is the event entry, given the metric, event, report order seen in the first
        // test.
        String event = MonitorReporter.getInstance().drain().get(1);
        assertTrue(event, event.contains("\"valid\":0"));
        assertTrue(event, event.contains("\"time_diff_callback\":-1"));

        // This queues MAX_PENDING + 5 reports, r0 through r(MAX_PENDING + 4); keeping the newest
        // MAX_PENDING drops r0 to r4, so the first kept is r5, stored with the "report|" prefix.
        for (int i = 0; i < MonitorReporter.MAX_PENDING + 5; i++) {
            MonitorReporter.getInstance().report("r" + i);
        }
        List<String> kept = MonitorReporter.getInstance().drain();
        assertEquals(MonitorReporter.MAX_PENDING, kept.size());
        assertEquals("report|r5", kept.get(0));
    }
}
