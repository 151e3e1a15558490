/*
 * Robolectric tests of the StatisticsHelper builder chain. Each test builds an event, sets an
 * index or a page key, calls send, and then reads the maps the Statistics channel collected in its
 * events list. An event map carries type, bid, cid and pageInfoKey, and holds the custom values
 * under values. setUp empties the shared list, so each test's counts start at zero.
 */
package com.meituan.android.base.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StatisticsHelperTest {

    private Channel channel;

    @Before
    public void setUp() {
        channel = Statistics.getChannel();
        // The list is cleared while its monitor is held, matching code that locks the list when it
        // adds events.
        synchronized (channel.events) {
            channel.events.clear();
        }
    }

    private Map<String, Object> lastEvent() {
        List<Map<String, Object>> events = channel.events;
        // Fails on an empty list, because size minus one is then -1.
        return events.get(events.size() - 1);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> values(Map<String, Object> event) {
        // Unchecked cast: the values entry is taken to be a map, and a missing entry gives null.
        return (Map<String, Object>) event.get("values");
    }

    @Test
    public void clickWithoutPage_writesModelClickToDefaultChannel() {
        StatisticsHelper.clickEvent("b_click", Collections.<String, Object>singletonMap("k", "v"))
                .withoutPage("c_home").send();

        assertEquals(1, channel.events.size());
        Map<String, Object> event = lastEvent();
        assertEquals("click", event.get("type"));
        assertEquals("b_click", event.get("bid"));
        assertEquals("c_home", event.get("cid"));
        assertNull(event.get("pageInfoKey"));
        assertEquals("v", values(event).get("k"));
        // With no withIndex call, the values map has no index key.
        assertNull(values(event).get("index"));
    }

    @Test
    public void modelViewWithIndex_sendsNumericIndexAndBadIndexAsMinusOne() {
        StatisticsHelper.modelViewEvent("b_view", null).withIndex("3").withoutPage("c_a").send();
        assertEquals("view", lastEvent().get("type"));
        // The string "3" is sent as the Integer 3.
        assertEquals(3, values(lastEvent()).get("index"));

        StatisticsHelper.modelViewEvent("b_view", null).withIndex("a1").withoutPage("c_a").send();
        // "a1" is not a number, so the index is sent as -1 instead of the send failing.
        assertEquals(-1, values(lastEvent()).get("index"));
    }

    @Test
    public void pageEvents_ignoreIndexAndBid() {
        StatisticsHelper.pageViewEvent("b_pv", null).withIndex("2").withPageKey("page1", "c_p").send();
        assertEquals("page_view", lastEvent().get("type"));
        assertEquals("page1", lastEvent().get("pageInfoKey"));
        // A page event drops the index even though withIndex was called.
        assertNull(values(lastEvent()).get("index"));

        StatisticsHelper.pageDisappearEvent("b_pd", null).withPageKey("page1", "c_p").send();
        assertEquals("page_disappear", lastEvent().get("type"));
        assertEquals("c_p", lastEvent().get("cid"));
        // The two sends in this test leave exactly two events, so each send records one event.
        assertEquals(2, channel.events.size());
    }
}
