/*
 * Queues a message while no context is set. It then opens the invisible screen and checks that the
 * screen empties the queue into a toast and finishes.
 */
package com.meituan.android.paydebugkit.library.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.android.paybase.config.PayConfig;
import com.meituan.android.paydebugkit.library.widget.message.DebugMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The debug kit's invisible screen shows the messages that waited for a screen, then closes.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentActivityTest {

    @Test
    public void showsWaitingMessagesAndCloses() {
        // With the context cleared, show can't display anything, so the message waits in pending.
        PayConfig.context = null;
        DebugMessage.show("first");
        assertEquals(1, DebugMessage.pending.size());

        // A context is configured again before the screen opens, and the screen shows the waiting
        // message.
        PayConfig.config(RuntimeEnvironment.getApplication(), null);
        TransparentActivity activity = Robolectric.buildActivity(TransparentActivity.class).setup().get();
        // Queued main-looper work runs before the checks.
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertTrue(DebugMessage.pending.isEmpty());
        assertEquals("first", ShadowToast.getTextOfLatestToast());
    }
}
