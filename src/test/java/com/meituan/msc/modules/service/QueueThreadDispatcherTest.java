package com.meituan.msc.modules.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.render.rn.renderingcache.RenderingCacheQueueConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class QueueThreadDispatcherTest {

    /**
     * On the rendering cache's queues the UI work runs at once on the UI thread or after the
     * current task when queued, an exception of queued work reaches the configuration's handler,
     * and JS work is dropped: that path runs no script engine.
     */
    @Test
    public void routesWorkToTheConfiguredQueues() {
        List<Exception> handled = new ArrayList<>();
        QueueThreadDispatcher dispatcher = new QueueThreadDispatcher(
                new RenderingCacheQueueConfiguration(handled::add));
        List<String> ran = new ArrayList<>();

        assertTrue(dispatcher.isOnUiThread());
        dispatcher.runOnUiThread(() -> ran.add("inline"));
        dispatcher.runOnUiQueue(() -> ran.add("queued"));
        dispatcher.runOnUiQueue(() -> {
            throw new IllegalStateException("boom");
        });
        dispatcher.runOnJsThread(() -> ran.add("js"));
        assertEquals(1, ran.size());

        ShadowLooper.idleMainLooper();

        assertEquals("[inline, queued]", ran.toString());
        assertEquals(1, handled.size());
        assertEquals("boom", handled.get(0).getMessage());
        assertFalse(dispatcher.isOnJsThread());
    }
}
