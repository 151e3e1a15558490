/*
 * Tests ReportUtils and PerfReporter against a BaseReporter whose events log each send as "report
 * name" or "force name" and keep the event. The order of sends and each event's tags and value can
 * then be checked.
 */
package com.meituan.msc.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.meituan.msc.common.perf.PerfReporter;
import com.meituan.msc.common.report.ReportEvent;
import com.meituan.msc.config.MSCRenderReportsConfig;
import com.meituan.msc.modules.reporter.BaseReporter;
import com.meituan.msc.util.perf.metrics.PerfMetric;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportUtilsTest {
    /**
     * Send log and sent events, in send order. They are fresh for each test because JUnit builds a
     * new instance per test.
     */
    private final List<String> sent = new ArrayList<>();
    private final List<ReportEvent> events = new ArrayList<>();
    private final BaseReporter reporter = new BaseReporter(null) {
        @Override
        public ReportEvent metric(String name) {
            return new ReportEvent(name) {
                @Override
                public void report() {
                    sent.add("report " + name);
                    events.add(this);
                }

                @Override
                public void forceReport() {
                    sent.add("force " + name);
                    events.add(this);
                }
            };
        }
    };

    @Before
    public void setUp() {
        // Clears the config singleton so the default sampling applies.
        MSCRenderReportsConfig.instance = null;
    }

    @Test
    public void sampledOutKeysGoOnlyWhenForcedAndErrorCodeDefaultsToZero() {
        // js init sampling rate is 0 by default: the gated call drops it, the forced one sends it
        ReportUtils.reportIfEnabled(reporter, MSCRenderReportsConfig.RENDER_JS_DURATION, 12);
        // The forced call sends even though the key is sampled out, so it becomes the first event.
        ReportUtils.reportAlways(reporter, MSCRenderReportsConfig.RENDER_JS_DURATION, 12);
        // a key without a sampler is always enabled; a caller's error code is kept
        ReportUtils.reportIfEnabled(reporter, MSCRenderReportsConfig.NATIVE_RENDER_FFP, 30, "errorCode", -1003, "fileName", "a.js");
        // A null reporter sends nothing and must not throw.
        ReportUtils.reportIfEnabled(null, MSCRenderReportsConfig.NATIVE_RENDER_FFP, 30);

        assertEquals("[force msc.render.js.duration, report msc.native.render.ffp]", sent.toString());
        // Missing an error code, the forced event gets 0, and it is marked fromRender.
        assertEquals(0, events.get(0).tags.get("errorCode"));
        assertEquals(true, events.get(0).tags.get("fromRender"));
        assertEquals(-1003, events.get(1).tags.get("errorCode"));
        assertEquals("a.js", events.get(1).tags.get("fileName"));
        // The value 30 is kept as sent.
        assertEquals(30d, events.get(1).value.doubleValue(), 0);
    }

    @Test
    public void perfReporterSendsOnlyNamedPositiveMetrics() {
        PerfReporter perfReporter = new PerfReporter(reporter);
        PerfMetric metric = new PerfMetric("msc.fp", 40) {
        };
        metric.tags.put("page", "home");
        perfReporter.onMetric(metric);
        // A metric valued 0 and one with a null name are both dropped, so only msc.fp is sent.
        perfReporter.onMetric(new PerfMetric("msc.zero", 0) {
        });
        perfReporter.onMetric(new PerfMetric(null, 5) {
        });

        assertEquals("[report msc.fp]", sent.toString());
        // The metric's tags are carried onto the event.
        assertEquals("home", events.get(0).tags.get("page"));
        assertTrue(events.get(0).value.longValue() == 40);
    }
}
