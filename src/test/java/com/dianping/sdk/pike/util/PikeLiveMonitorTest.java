/*
 * Checks that PikeLiveMonitor passes metrics to the reporter set on PikeClient2 only while the
 * live config allows monitoring. A first report goes out with no config loaded, and after a config
 * with monitor_enable false the same record is dropped.
 */
package com.dianping.sdk.pike.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.dianping.sdk.pike.PikeClient2;
import com.dianping.sdk.pike.metrics.MetricCategory;
import com.dianping.sdk.pike.metrics.MetricRecord;
import com.dianping.sdk.pike.metrics.MetricReporter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

@RunWith(RobolectricTestRunner.class)
public class PikeLiveMonitorTest {

    @After
    public void tearDown() {
        // Both the reporter and the config are static, so they are cleared for later tests.
        PikeClient2.setMetricReporter(null);
        LiveConfig.getInstance().config = null;
    }

    @Test
    public void metricsGoToTheAppsReporterOnlyWhileTheMonitorIsOn() {
        final List<MetricRecord> reported = new ArrayList<>();
        PikeClient2.setMetricReporter(new MetricReporter() {
            @Override
            public Executor getExecutor() {
                // Runs each task on the calling thread, so report has happened before reportMetric
                // returns and the count can be checked at once.
                return new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        command.run();
                    }
                };
            }

            @Override
            public void report(MetricRecord record) {
                reported.add(record);
            }
        });
        MetricRecord record = PikeLiveMonitor.buildMetric(MetricCategory.APM, "pike_live_sla", 100);

        // No config is loaded yet, and the record still reaches the reporter.
        PikeLiveMonitor.reportMetric(record);
        LiveConfig.getInstance().config = LiveConfig.getInstance().parseConfig("{\"monitor_enable\":false}");
        PikeLiveMonitor.reportMetric(record);

        assertEquals(1, reported.size());
        assertSame(record, reported.get(0));
        assertEquals("pike_live_sla", record.getName());
    }
}
