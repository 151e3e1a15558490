/*
 * Tests LxDataSource, which turns event JSON into records for DataManager. The first test
 * registers a listener on the DataManager singleton, feeds an event through onEvent and waits for
 * the CachedEvent handed to the listener. The second calls parseLxData directly and checks the
 * DataRecord fields. tearDown unregisters the listener because the singleton is shared across
 * tests.
 */
package com.meituan.android.common.aidata.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.common.aidata.data.api.DataListener;
import com.meituan.android.common.aidata.entity.CachedEvent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LxDataSourceTest {

    /**
     * offer never blocks, so a full queue would drop events rather than stall the caller. A
     * capacity of 4 is enough for the single event expected.
     */
    private final BlockingQueue<CachedEvent> received = new ArrayBlockingQueue<>(4);
    /**
     * Binding the listener's method to offer puts each CachedEvent handed to it into the queue.
     */
    private final DataListener listener = received::offer;

    @After
    public void tearDown() {
        DataManager.getInstance().unregisterDataListener(listener);
    }

    @Test
    public void lxEventIsParsedAndHandedToDataManager() throws Exception {
        DataManager.getInstance().registerDataListener(listener);
        LxDataSource source = new LxDataSource(DataManager.getInstance());

        source.onEvent(new JSONObject("{\"category\":\"data_sdk_order\",\"evs\":{\"nm\":\"MC\","
                + "\"val_bid\":\"b_1\",\"val_cid\":\"c_1\",\"seq\":7}}"));

        // poll waits up to 5 seconds because the event may arrive on another thread. On timeout it
        // returns null and the next line fails.
        CachedEvent event = received.poll(5, TimeUnit.SECONDS);
        assertEquals("MC", event.eventName);
        // The category data_sdk_order arrives as "order", without the data_sdk_ prefix.
        assertEquals("order", event.category);
        assertEquals("b_1", event.bid);
        assertEquals("c_1", event.cid);
        assertEquals(7L, event.seq);
    }

    @Test
    public void customScEventAndUtmStringAreMapped() throws Exception {
        LxDataSource source = new LxDataSource(DataManager.getInstance());

        // utm holds a JSON object encoded as a string, so utm_source is parsed out of that string.
        DataRecord record = source.parseLxData(new JSONObject("{\"utm\":\"{\\\"utm_source\\\":\\\"push\\\"}\","
                + "\"evs\":{\"nm\":\"SC\",\"event_type\":\"order_done\",\"val_lab\":{\"sortid\":\"s9\"}}}"));

        assertEquals("push", record.utmSource);
        assertEquals("order_done", record.nm);
        // For nm "SC" with an event_type, nm becomes the event_type, ext carries is_custom_event
        // 1, and the sort id comes from val_lab's sortid.
        assertTrue(new JSONObject(record.ext).optInt("is_custom_event") == 1);
        assertEquals("s9", record.sortId);
    }
}
