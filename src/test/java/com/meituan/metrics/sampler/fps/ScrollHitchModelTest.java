/*
 * Tests the scroll hitch model at a 60 Hz refresh rate: the hitch ratio is the share of total
 * scroll time spent beyond one normal frame period per frame. For web pages, only frames inside
 * the time range reported by the script count. Frame costs are given in nanoseconds.
 */
package com.meituan.metrics.sampler.fps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Message;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ScrollHitchModelTest {

    /**
     * Nanoseconds in one millisecond.
     */
    private static final long MS = 1_000_000L;

    private ScrollHitchModel newModel() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        return new ScrollHitchModel("scroll-N", "PageA", 60, activity);
    }

    @Test
    public void theHitchRatioIsTheShareOfScrollTimeBeyondTheNormalFrames() throws Exception {
        ScrollHitchModel model = newModel();
        assertFalse("no finished scroll yet", model.isValid());
        // The three frames of about 16.7, 33.3 and 50 ms total 100 ms and exceed one 16.7 ms
        // period by 0, 16.7 and 33.3 ms; that is 50 ms in all, so the ratio is 0.5.
        model.addFrameCost(16_666_666L);
        model.addFrameCost(33_333_333L);
        model.addFrameCost(50 * MS);

        model.finishRecording();

        // The model becomes valid only once a recording is finished.
        assertTrue(model.isValid());
        assertEquals(0.5, model.getHitchRatio(), 0.001);
        Map<String, Object> details = model.getDetails();
        JSONObject biz = ((JSONObject) details.get("bizModuleScrollHitchRatio")).getJSONObject(ScrollHitchModel.DEFAULT_BIZ_MODULE);
        assertEquals(0.5, biz.getDouble("scrollHitchRatio"), 0.001);
        JSONObject json = new JSONObject();
        model.appendMetrics(json);
        // The metric value is written as a string with four decimal places.
        assertEquals("0.5000", json.getJSONArray("metrics").getJSONObject(0).getString("metricValue"));
    }

    @Test
    public void aWebScrollCountsOnlyTheFramesInsideTheRangeTheScriptReports() {
        ScrollHitchModel model = newModel();
        model.setWebpage(true);
        // Frames end at 100 and 300; only the one at 100 lies inside the range 50 to 200 set
        // below.
        model.recordFrameCostMessage(frame(100L, 40 * MS));
        model.recordFrameCostMessage(frame(300L, 40 * MS));

        // The 8 passed here is what averageOffsetTime returns below.
        model.setJsScrollState("webPage", 50L, 200L, 8L, null);
        model.finishRecording();

        assertEquals(1, model.frameCount);
        // one 40 ms frame against one 60 Hz frame period
        assertEquals(1 - 16.666 / 40, model.getHitchRatio(), 0.001);
        assertEquals(8L, model.averageOffsetTime());
    }

    /**
     * Builds a frame message whose obj is the end time and whose arg1 is the cost in nanoseconds
     * cast to int; 40 ms is 40,000,000 ns, well inside int range.
     */
    private static Message frame(long endTime, long costNanos) {
        Message msg = Message.obtain();
        msg.obj = endTime;
        msg.arg1 = (int) costNanos;
        msg.arg2 = 1003;
        return msg;
    }
}
