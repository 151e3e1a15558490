/*
 * Robolectric test of a per-app recorder of load error codes, reached through a static singleton.
 * Codes are recorded under app IDs, reportLoadErrors copies the engine's app codes into a
 * ReportEvent tag, and clearErrorCodes empties one app's list. The reset before each test drops
 * the singleton so getInstance builds a fresh recorder.
 */
package com.meituan.msc.modules.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.modules.engine.AppEngine;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoadErrorCodeRecorderTest {

    @Before
    public void reset() {
        // Nulling the static instance keeps codes recorded by one test from reaching the next,
        // because getInstance would otherwise return the same recorder.
        LoadErrorCodeRecorder.instance = null;
    }

    /**
     * An app's load error codes go into its load report, at most the configured count past the
     * first; an app without codes leaves the report as it is.
     */
    @Test
    public void loadReportCarriesTheAppsErrorCodes() {
        LoadErrorCodeRecorder recorder = LoadErrorCodeRecorder.getInstance();
        for (int code = 1; code <= 8; code++) {
            recorder.recordErrorCode("app1", code);
        }
        recorder.recordErrorCode("", 9);

        ReportEvent event = new ReportEvent("msc.load");
        LoadErrorCodeRecorder.reportLoadErrors(event, new AppEngine("app1"));
        JSONArray codes = (JSONArray) event.tags.get("loadErrorCodes");
        // Eight codes went in for app1 but the tag holds six, starting at 1, so the list is capped
        // and keeps the earliest codes.
        assertEquals(6, codes.length());
        assertEquals("1", codes.optString(0));

        ReportEvent other = new ReportEvent("msc.load");
        LoadErrorCodeRecorder.reportLoadErrors(other, new AppEngine("app2"));
        // app2 recorded nothing, so the tag must be absent altogether rather than present as an
        // empty array.
        assertFalse(other.tags.containsKey("loadErrorCodes"));

        recorder.clearErrorCodes("app1");
        // After clearing, getErrorCodes still returns an array, of length zero, which the
        // assertion reads directly.
        assertEquals(0, recorder.getErrorCodes("app1").length());
    }
}
