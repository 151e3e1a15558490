/*
 * Drives a scroll recorder through one downward scroll on a Robolectric main looper and checks the
 * per-page and total figures its report builds. The looper is idled twice: once so the scroll
 * start takes effect, and once so the scroll end, posted to the UI thread, reaches the page stats.
 */
package com.meituan.msc.modules.metrics;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScrollFpsRecorderTest {

    /**
     * A scroll's end is recorded on the UI thread: a scroll whose first count falls counts as down,
     * and the report gives milliseconds per page besides the totals.
     */
    @Test
    public void recordsScrollEndOnUiThreadAndReports() throws Exception {
        ScrollFpsRecorder recorder = new ScrollFpsRecorder();
        recorder.setEnabled(true);
        recorder.prepareScrollSession("pages/a", null);
        recorder.updateScrollCounts("pages/a", null, 5, 0);
        recorder.onScrollStart("pages/a");
        ShadowLooper.idleMainLooper();
        recorder.updateScrollCounts("pages/a", null, 2, 0);
        recorder.onScrollEnd("pages/a", 4_000_000L, 12);

        // pageStats is still empty at this point because the scroll end has only been posted; it
        // is applied when the looper runs below.
        assertEquals(0, recorder.pageStats.size());
        ShadowLooper.idleMainLooper();

        recorder.reportScrollFps("pages/a", 9_000_000L, 30, 55d);
        Map<String, Object> report = recorder.buildReport();
        JSONObject page = (JSONObject) report.get("pages/a");
        assertEquals(12, page.getInt("downFrameCount"));
        // The scroll duration of 4_000_000 comes back as 4, a division by one million.
        assertEquals(4, page.getInt("downScrollTime"));
        assertEquals(0, page.getInt("upFrameCount"));
        assertEquals(30L, report.get("totalFrameCount"));
        // The reported total of 9_000_000 becomes 9 by the same division.
        assertEquals(9, report.get("totalScrollTime"));
    }
}
