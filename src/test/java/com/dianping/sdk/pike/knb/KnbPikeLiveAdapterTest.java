/*
 * Calls KnbPikeLiveAdapter's page-facing methods directly and records the answers a page would get
 * through a JS handler. With no tunnel available, a started agg client answers connect with the
 * no-tunnel error. Items pushed into that client come out as an action message on the same
 * handler.
 */
package com.dianping.sdk.pike.knb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.sdk.pike.agg.AggClient;
import com.dianping.sdk.pike.agg.AggItem;
import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KnbPikeLiveAdapterTest {

    private static class RecordingHandler extends BaseJsHandler {
        /**
         * Successes with no result become "ok", others their JSON text, and errors "code message",
         * kept in arrival order.
         */
        final List<String> answers = new ArrayList<>();

        @Override
        public void exec() {
        }

        @Override
        public void jsCallback(JSONObject result) {
            answers.add(result == null ? "ok" : result.toString());
        }

        @Override
        public void jsCallbackError(int errorCode, String errorMsg) {
            answers.add(errorCode + " " + errorMsg);
        }
    }

    @Before
    public void setUp() {
        // The adapter is a static singleton; resetting it drops clients started by earlier tests.
        KnbPikeLiveAdapter.instance = null;
    }

    @Test
    public void startedClientConnectsWithoutTunnelAndHandsPushedItemsToThePage() throws Exception {
        KnbPikeLiveAdapter adapter = KnbPikeLiveAdapter.getInstance();
        RecordingHandler handler = new RecordingHandler();
        adapter.startAggClient(RuntimeEnvironment.getApplication(), "room", "u1", new JSONObject(), handler);
        adapter.connect("room", handler);
        assertEquals("ok", handler.answers.get(0));
        assertEquals("-10 " + AggClient.MSG_NO_TUNNEL, handler.answers.get(1));

        AggItem item = new AggItem();
        item.setTag("room");
        item.setExtra("m1");
        item.setContent("hi");
        // Items pushed straight into the room's client reach the page as the third answer, with
        // status action and a messageList that carries the item's extra as messageId.
        adapter.clientMap.get("room").onItems(Collections.singletonList(item));
        JSONObject pushed = new JSONObject(handler.answers.get(2));
        assertEquals("action", pushed.getString("status"));
        assertEquals("m1", pushed.getJSONArray("messageList").getJSONObject(0).getString("messageId"));
    }

    @Test
    public void callsBeforeStartFailAndCloseAlwaysSucceeds() {
        KnbPikeLiveAdapter adapter = KnbPikeLiveAdapter.getInstance();
        RecordingHandler handler = new RecordingHandler();
        adapter.sendMessage(RuntimeEnvironment.getApplication(), "room", "hi", handler);
        // Closing a room that was never started still answers ok and leaves no client behind.
        adapter.closeAggClient("room", handler);
        assertEquals("-1 init agg client first", handler.answers.get(0));
        assertEquals("ok", handler.answers.get(1));
        assertNull(adapter.clientMap.get("room"));
    }
}
