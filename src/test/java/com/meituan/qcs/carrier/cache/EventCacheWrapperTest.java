/*
 * Exercises the event cache through its EventCache interface. insert2 stores a batch, and
 * getEvents returns the events sorted with the oldest timestamp first. An event whose tag is
 * already cached replaces the cached one, and deleteEvents removes events by tag.
 */
package com.meituan.qcs.carrier.cache;

import static org.junit.Assert.assertEquals;

import com.meituan.qcs.carrier.CarrierEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class EventCacheWrapperTest {

    /**
     * Fixes type and subType, so only the tag, timestamp and info differ between test events.
     */
    private static CarrierEvent event(String tag, long timestamp, String info) {
        CarrierEvent event = new CarrierEvent();
        event.type = "t";
        event.subType = "s";
        event.tag = tag;
        event.timestamp = timestamp;
        event.info = info;
        return event;
    }

    @Test
    public void keepsEventsOldestFirstUntilDeletedByTag() {
        EventCache cache = new EventCacheWrapper(RuntimeEnvironment.getApplication());
        // The batch is inserted newest first, so reading back "a" (10) before "b" (20) shows the
        // sorting by timestamp.
        cache.insert2(Arrays.asList(event("b", 20L, "second"), event("a", 10L, "first")));

        CarrierEvent[] events = cache.getEvents();
        assertEquals(2, events.length);
        assertEquals("a", events[0].tag);
        assertEquals("first", events[0].info);
        assertEquals("b", events[1].tag);

        // The same tag again replaces the cached event instead of adding one.
        cache.insert2(Collections.singletonList(event("b", 20L, "again")));
        assertEquals(2, cache.getEvents().length);

        // The delete key carries only the tag: its timestamp 0 and null info differ from the
        // stored event, yet the event tagged "a" is still removed.
        cache.deleteEvents(Collections.singletonList(event("a", 0L, null)));
        events = cache.getEvents();
        assertEquals(1, events.length);
        assertEquals("again", events[0].info);
    }
}
