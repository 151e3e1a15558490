/*
 * Tests the color-interval listener. One implementation is found through the service loader. A
 * started tag is held in a static active set until its interval arrives. Finished intervals are
 * kept in a static list capped at MAX_FINISHED, with the newest at the end.
 */
package com.meituan.metrics.traffic.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sankuai.meituan.retrofit2.ext.ColorInterval;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorIntervalListenerImplTest {

    @Test
    public void listenerFoundByTheNetworkLayerTracksTheIntervalOfATag() {
        // looked up the way the color-interval manager of the network layer looks it up
        List<ColorInterval.ColorIntervalListener> listeners = ServiceLoader.load(ColorInterval.ColorIntervalListener.class, null);
        assertEquals(1, listeners.size());
        ColorInterval.ColorIntervalListener listener = listeners.get(0);

        listener.onTagStart("order_submit");
        assertTrue(ColorIntervalListenerImpl.activeTags.contains("order_submit"));

        // Start 1000 and end 1250 give the 250 ms duration, and the tag leaves the active set.
        listener.onInterval("order_submit", "finish", 1000, 1250);
        assertFalse(ColorIntervalListenerImpl.activeTags.contains("order_submit"));
        ColorIntervalListenerImpl.FinishedInterval last =
                ColorIntervalListenerImpl.finished.get(ColorIntervalListenerImpl.finished.size() - 1);
        assertEquals("finish", last.event);
        assertEquals(250, last.durationMillis);
    }

    @Test
    public void onlyTheLastIntervalsAreKept() {
        ColorIntervalListenerImpl listener = new ColorIntervalListenerImpl();
        // Adds MAX_FINISHED + 5 intervals tagged tag0 onward; because the list is static and may
        // hold intervals from other tests, only its size and its newest entry are checked.
        for (int i = 0; i < ColorIntervalListenerImpl.MAX_FINISHED + 5; i++) {
            listener.onInterval("tag" + i, "timeout", 0, i);
        }
        assertEquals(ColorIntervalListenerImpl.MAX_FINISHED, ColorIntervalListenerImpl.finished.size());
        // The last slot holds the final tag, tag(MAX_FINISHED + 4), so additions go to the tail
        // even when the list is full.
        assertEquals("tag" + (ColorIntervalListenerImpl.MAX_FINISHED + 4),
                ColorIntervalListenerImpl.finished.get(ColorIntervalListenerImpl.MAX_FINISHED - 1).tag);
    }
}
