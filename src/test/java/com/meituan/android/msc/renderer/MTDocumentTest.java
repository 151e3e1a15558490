package com.meituan.android.msc.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicInteger;

public class MTDocumentTest {

    /**
     * A document on a native pointer refuses a zero one; once destroyed its pointer reads 0, its
     * trace -1, and work for the renderer's thread is dropped. One made from a config runs on its key,
     * not a pointer.
     */
    @Test
    public void destroyedPointerDocumentDropsWork() {
        try {
            new MTDocument(0, 7);
            throw new AssertionError("a zero pointer was taken");
        } catch (IllegalStateException expected) {
        }
        AtomicInteger runs = new AtomicInteger();
        MTDocument document = new MTDocument(42, 7);
        document.performBlockOnBlinkThread(runs::incrementAndGet);
        document.onDestroy();
        document.performBlockOnBlinkThread(runs::incrementAndGet);

        assertEquals(1, runs.get());
        assertEquals(0, document.getNativePointerId());
        assertEquals(-1, document.getTraceRecorderPtr());

        MTDocument keyed = new MTDocument(new MTDocumentConfig(), 7);
        assertTrue(keyed.enableMTDocumentJniOpt);
        assertEquals(0, keyed.getNativePointerId());
    }
}
