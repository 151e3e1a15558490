package com.dianping.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dianping.monitor.impl.CatMetricRecord;
import com.dianping.monitor.impl.CatMetricReporter;
import com.dianping.monitor.metric.MetricRecord;
import com.dianping.monitor.metric.MetricRegistry;
import com.dianping.monitor.metric.MetricSendCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CatMetricReporterTest {

    @Test
    public void committedRecordIsQueuedAndSendingItTakesTheNetworkErrorPath() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppInfo.init(context, 7);
        CatMetricReporter reporter = CatMetricReporter.getInstance(context);
        assertTrue(MetricRegistry.getInstance().getSinks().contains(reporter));

        CatMetricRecord record = new CatMetricRecord(7, context, "start.time");
        record.addValues("cost", Arrays.asList(1.5f, 2f));
        record.addTags("page", "home");
        record.commit();
        assertEquals(1, reporter.getValue("start.time"));

        final boolean[] result = new boolean[]{true};
        final int[] code = new int[1];
        final CountDownLatch latch = new CountDownLatch(1);
        reporter.sendMetric(new MetricRecord(1L, "once"), new MetricSendCallback() {
            @Override
            public void a(int status, Object error) {
                result[0] = false;
                code[0] = status;
                latch.countDown();
            }

            @Override
            public void b() {
                latch.countDown();
            }
        });
        assertTrue(latch.await(40, TimeUnit.SECONDS));
        assertFalse(result[0]);
        assertEquals(-1, code[0]);

        reporter.flush();
        assertEquals(0, reporter.getValue("start.time"));
    }

    @Test
    public void batchIsEncodedAsHeaderCommonTagsAndRecordLines() {
        CatMetricReporter reporter = CatMetricReporter.getInstance(RuntimeEnvironment.getApplication());
        MetricRecord record = new MetricRecord(1000L, "a b");
        record.tags.put("k", "v");
        record.values.put("cost", Arrays.asList(1.50f, 0.0f));

        String data = reporter.serialize(Collections.singletonList(record));
        String[] lines = data.split("\n", -1);
        assertEquals("1\t1", lines[0]);
        assertTrue(lines[1].startsWith("1\t"));
        assertEquals("1\t1\t1\t1", lines[2]);
        assertEquals("1000", lines[3]);
        assertEquals("ab", lines[4]);
        assertEquals("k\tv", lines[5]);
        assertEquals("cost\t1.5\t0", lines[6]);

        String url = reporter.buildUrl("x", null, null);
        assertTrue(url.contains("v=3"));
        assertTrue(url.contains("p=x"));
        assertFalse(url.contains("unionId"));
    }

    @Test
    public void valueThatIsNotANumberIsLeftOutAndTheBatchIsStillEncoded() {
        CatMetricReporter reporter = CatMetricReporter.getInstance(RuntimeEnvironment.getApplication());
        MetricRecord record = new MetricRecord(1000L, "avg");
        record.values.put("cost", Arrays.asList(1.5f, Float.NaN));

        String[] lines = reporter.serialize(Collections.singletonList(record)).split("\n", -1);
        assertEquals("cost\t1.5", lines[lines.length - 2]);
    }
}
