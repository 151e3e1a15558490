/*
 * Drives one AggClient through its life with no tunnel available: a join before start, a join
 * after start, a pushed item, release, a second start and two sends. Each failure lands in one
 * shared list in call order, so the assertions read it by index and also pin down which check each
 * call trips.
 */
package com.dianping.sdk.pike.agg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dianping.sdk.pike.PikeCallback;
import com.dianping.sdk.pike.PikeErrorCodes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AggClientTest {

    /**
     * Shared by every call below in order; a success would add "ok" and shift every later index.
     */
    private final List<String> failures = new ArrayList<>();

    private final PikeCallback callback = new PikeCallback() {
        @Override
        public void onFailed(int code, String message) {
            failures.add(code + ":" + message);
        }

        @Override
        public void onSuccess(String message) {
            failures.add("ok");
        }
    };

    @Test
    public void joiningNeedsAStartedClientAndATunnelAndAReleasedClientTakesNothing() {
        AggClient client = AggClient.create(RuntimeEnvironment.getApplication(),
                new PikeAggConfig.Builder().setBzId2("live_room").setAlias2("u1").build());
        final List<AggItem> items = new ArrayList<>();
        client.setAggItemsCallback(new AggItemsCallback() {
            @Override
            public void onItems(List<AggItem> list) {
                items.addAll(list);
            }
        });

        client.joinAgg("room1", callback);
        client.start();
        client.joinAgg("room1", callback);
        // Items pushed into the client reach the registered callback even though no join
        // succeeded.
        client.onItems(Collections.singletonList(new AggItem()));
        client.release();
        // Starting again after release does not revive the client, since the later send with
        // content still fails as released.
        client.start();
        // An empty message fails as a bad argument (index 2) ahead of the released check that the
        // message with content hits (index 3).
        client.sendMessage(new AggMessage(), callback);
        AggMessage message = new AggMessage();
        message.setContent("hi");
        client.sendMessage(message, callback);

        assertEquals(PikeErrorCodes.CODE_NEG_1 + ":" + AggClient.MSG_NOT_STARTED, failures.get(0));
        assertEquals(PikeErrorCodes.CODE_NEG_10 + ":" + AggClient.MSG_NO_TUNNEL, failures.get(1));
        assertEquals(PikeErrorCodes.CODE_NEG_1 + ":" + AggClient.MSG_BAD_ARGUMENT, failures.get(2));
        assertEquals(PikeErrorCodes.CODE_NEG_1 + ":" + AggClient.MSG_RELEASED, failures.get(3));
        assertEquals(1, items.size());
        // No join ever succeeded, so no room id was kept.
        assertNull(client.aggId);
    }
}
