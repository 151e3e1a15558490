package com.meituan.android.edfu.edfucamera.argorithm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EdfuImageProcessorTest {

    private static FrameCallback named(final String name, final List<String> told) {
        return new FrameCallback() {
            @Override
            public void onDestroy() {
                told.add(name);
            }

            @Override
            public void onAbort() {
            }

            @Override
            public void onFrameReady(RawImage image, int i) {
            }
        };
    }

    @Test
    public void restartingTellsTheFirstCallbackItsWorkerEnded() throws Exception {
        List<String> told = Collections.synchronizedList(new ArrayList<String>());
        EdfuImageProcessor processor = new EdfuImageProcessor();
        ExecutorService executor = processor.executor;
        processor.start(named("first", told));
        processor.start(named("second", told));
        processor.destroy();
        assertTrue(executor.awaitTermination(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first", "second"), told);
    }
}
