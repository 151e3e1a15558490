/*
 * Checks that building a node raises the static live-node counter by one. Releasing it twice and
 * then finalizing lowers the counter by exactly one.
 */
package com.meituan.android.msc.yoga;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class YogaNodeWithHandlerTest {

    @Test
    public void aNodeIsCountedUntilReleasedOnce() throws Throwable {
        // Compared with the value before, not with zero, since other nodes in the same process may
        // be counted.
        long before = YogaNodeWithHandler.liveNodeCount.get();
        YogaNodeWithHandler node = new YogaNodeWithHandler(new YogaConfig(), null);
        assertEquals(before + 1, YogaNodeWithHandler.liveNodeCount.get());
        node.releaseNativeNode();
        node.releaseNativeNode();
        node.finalize();
        assertEquals(before, YogaNodeWithHandler.liveNodeCount.get());
    }
}
