/*
 * Checks that LogoutPathRecorder writes into PassportConfig.logoutPaths only those requests whose
 * URL carries a token. Each entry is stored as "start-time URL" with the query cut off. The list
 * is kept newest first and capped at five entries, and a repeated path replaces its older entry
 * instead of adding a second one.
 */
package com.sankuai.meituan.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.traffic.report.TrafficReportData;
import com.meituan.passport.PassportConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LogoutPathRecorderTest {

    /**
     * Builds a report entry whose record holds only the URL and start time that the assertions
     * depend on; the second argument is left null.
     */
    private static TrafficReportData traffic(String url, long start) {
        TrafficRecord record = new TrafficRecord(url);
        record.startTime = start;
        return new TrafficReportData(record, null);
    }

    @Test
    public void keepsTheFiveNewestTokenRequestsWithoutTheirQuery() {
        LogoutPathRecorder recorder = new LogoutPathRecorder();
        // This URL has a query but no token parameter, so it must leave the list empty.
        recorder.recordTraffic(traffic("https://api.example/no-token?a=1", 1));
        assertTrue(PassportConfig.logoutPaths.isEmpty());

        // Six token requests p0..p5 with start times 10..15 overflow the cap of five, so the
        // oldest, p0 at 10, is pushed out.
        for (int i = 0; i < 6; i++) {
            recorder.recordTraffic(traffic("https://api.example/p" + i + "?token=t", 10 + i));
        }
        // A path seen again moves to the front instead of appearing twice.
        recorder.recordTraffic(traffic("https://api.example/p3?token=u", 99));

        assertEquals(5, PassportConfig.logoutPaths.size());
        assertEquals("99 https://api.example/p3", PassportConfig.logoutPaths.get(0));
        assertEquals("15 https://api.example/p5", PassportConfig.logoutPaths.get(1));
        // Index 4 holds p1 at 11. p3 moved to the front instead of taking a second slot, so p5,
        // p4, p2 and p1 follow it and p0 stays evicted.
        assertEquals("11 https://api.example/p1", PassportConfig.logoutPaths.get(4));
    }
}
