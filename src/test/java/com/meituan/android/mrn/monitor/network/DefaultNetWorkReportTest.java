/*
 * Tests the network report records. NetworkMonitor starts with a no-op delegate, and
 * DefaultNetWorkReport builds request ids and timings from request parameters and keeps a limited
 * number of records, dropping the least recently used. Timings are worked out from the string
 * timestamps in the parameters.
 */
package com.meituan.android.mrn.monitor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DefaultNetWorkReportTest {

    @Test
    public void theMonitorIsOffUnlessHornTurnsItOn() {
        // Nulling the static instance makes getInstance build a new monitor, which without any
        // config turning it on uses NoopNetworkReporter.
        NetworkMonitor.instance = null;

        assertTrue(NetworkMonitor.getInstance().delegate instanceof NoopNetworkReporter);
    }

    @Test
    public void aColourTaggedRequestIsTimedFromItsSendTimeToItsEnd() throws Exception {
        DefaultNetWorkReport report = new DefaultNetWorkReport();
        JSONObject params = new JSONObject()
                .put("url", "api/list").put("MRNSendTimestamp", "1000").put("MRNColorTag", "home");

        // The id is url + "_" + MRNSendTimestamp, giving "api/list_1000", and it is also written
        // back into params. The receive time is 1250 - 1000 = 250, and the end at "1400" gives an
        // overall time of 1400 - 1000 = 400.
        String id = report.buildNetworkInfo(params, false, 1250);
        report.reportException(id, "1400");

        assertEquals("api/list_1000", id);
        assertEquals(id, params.getString("RequestUniqueId"));
        Map<String, Object> timings = report.getTimingMap(id);
        assertEquals(1000L, timings.get("mrn_request_start_time"));
        assertEquals(250L, timings.get("mrn_request_receive_time"));
        assertEquals(400L, timings.get("mrn_request_network_all_time"));
        // Without MRNColorTag no record is made, and the id is an empty string.
        assertEquals("", report.buildNetworkInfo(new JSONObject().put("url", "api/list")
                .put("MRNSendTimestamp", "1000"), false, 1250));
    }

    @Test
    public void theLeastRecentlyUsedRecordsGoBeyondTheLimit() {
        DefaultNetWorkReport report = new DefaultNetWorkReport();
        // The id is the url and the timestamp joined, here "api/0_1". The loop then adds
        // maxRecords more, one more than the limit, so the oldest record is evicted.
        String first = report.buildRequestParams(new JSONObject(), "api/0", false, 1, "[\"home\"]", "");
        for (int i = 1; i <= report.maxRecords; i++) {
            report.buildRequestParams(new JSONObject(), "api/" + i, false, 1, "[\"home\"]", "");
        }

        assertNull(report.getTimingMap(first));
        // The second-oldest record survives, which shows that exactly one was dropped.
        assertNotNull(report.getTimingMap("api/1_1"));
    }
}
