package com.dianping.sharkpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharkPushTest {

    @After
    public void tearDown() {
        SharkPush.RECEIVERS.clear();
    }

    @Test
    public void aPushReachesTheCallbacksOfItsKeyOnly() {
        final List<String> got = new ArrayList<>();
        SharkPush.init();
        assertEquals(0, SharkPush.register("horn", new PushHandler.Callback() {
            @Override
            public void onReceive(String key, byte[] msg) {
                got.add(key + ":" + new String(msg));
            }

            @Override
            public void onError(String key, int code, String msg) {
            }
        }));
        assertEquals(-1, SharkPush.register(null, null));

        SharkPush.dispatch("horn", "v2".getBytes());
        SharkPush.dispatch("other", "x".getBytes());

        assertTrue(SharkPush.initialized);
        assertEquals(1, got.size());
        assertEquals("horn:v2", got.get(0));
    }
}
