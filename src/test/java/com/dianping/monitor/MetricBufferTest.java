package com.dianping.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.monitor.impl.MetricMonitorService;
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
        MetricMonitorService buffer = new MetricMonitorService(7, RuntimeEnvironment.getApplication(), "device");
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

        buffer.report(callback);
        assertEquals(1, latch.getCount());

        buffer.addTags("scene", "login").putValues("login.cost", Collections.singletonList(1.0f)).report(callback);
        assertTrue(latch.await(40, TimeUnit.SECONDS));
        assertEquals(-1, code[0]);
        assertTrue(buffer.values.isEmpty());
        assertTrue(buffer.tags.isEmpty());
    }
}
