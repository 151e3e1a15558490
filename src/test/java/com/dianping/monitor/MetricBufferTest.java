/*
 * Calls g on a fresh o with nothing added and expects the latch to be untouched, then adds a tag
 * and a value list through addTags and c, calls g again and waits for the callback. It expects
 * status -1 and empty values and tags maps afterwards.
 */
package com.dianping.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.monitor.impl.o;
import com.dianping.monitor.metric.MetricSendCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MetricBufferTest {

    @Test
    public void bufferPostedWithoutAServerReportsTheFailureAndEmptyBufferSendsNothing() throws Exception {
        // Created with the same 7, the application and the name device that the test passes in.
        o buffer = new o(7, RuntimeEnvironment.getApplication(), "device");
        final int[] code = new int[]{0};
        final CountDownLatch latch = new CountDownLatch(1);
        MetricSendCallback callback = new MetricSendCallback() {
            @Override
            public void a(int status, Object error) {
                code[0] = status;
                latch.countDown();
            }

            @Override
            public void b() {
                code[0] = 200;
                latch.countDown();
            }
        };

        // The count is read at once, without waiting, so it shows that neither override ran during
        // this call.
        buffer.g(callback);
        assertEquals(1, latch.getCount());

        // Scene login and one value 1.0 under login.cost are added before the second g.
        buffer.addTags("scene", "login").c("login.cost", Collections.singletonList(1.0f)).g(callback);
        assertTrue(latch.await(40, TimeUnit.SECONDS));
        assertEquals(-1, code[0]);
        // Both maps are read after the callback fired, so they are already empty by then.
        assertTrue(buffer.values.isEmpty());
        assertTrue(buffer.tags.isEmpty());
    }
}
