/*
 * Checks that the dispatcher routes record and flush calls to an interceptor's type-specific
 * hooks. onRecord of a CpuSampler reaches onCpuStart and onFlush reaches onCpuStop, while a plain
 * MetricRecord reaches neither CPU hook. The adapter is subclassed so only the two CPU hooks are
 * overridden, each logging its name into calls.
 */
package com.meituan.metrics.interceptor;

import static org.junit.Assert.assertEquals;

import com.meituan.metrics.InterceptorDispatcher;
import com.meituan.metrics.model.MetricRecord;
import com.meituan.metrics.sampler.cpu.CpuSampler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetricsInterceptorAdapterTest {

    @Test
    public void recordAndFlushReachTheHooksOfTheRecordType() {
        final List<String> calls = new ArrayList<>();
        InterceptorDispatcher dispatcher = new InterceptorDispatcher();
        dispatcher.addInterceptor(new MetricsInterceptorAdapter() {
            @Override
            public void onCpuStart(CpuSampler sampler) {
                calls.add("cpuStart");
            }

            @Override
            public void onCpuStop(CpuSampler sampler) {
                calls.add("cpuStop");
            }
        });

        // An anonymous CpuSampler with fixed values; only its type decides which hooks fire.
        CpuSampler cpu = new CpuSampler() {
            public String getMetricName() { return "cpu"; }
            public String getMetricType() { return "cpu"; }
            public double getValue() { return 12.5; }
            public String getUnit() { return "%"; }
            public void fillJson(JSONObject json) { }
        };
        // A record that is not a CpuSampler, so no CPU hook should see it.
        MetricRecord other = new MetricRecord() {
            public String getMetricName() { return "other"; }
            public String getMetricType() { return "other"; }
            public double getValue() { return 1; }
            public String getUnit() { return ""; }
            public void fillJson(JSONObject json) { }
        };
        dispatcher.onRecord(cpu);
        dispatcher.onRecord(other);
        dispatcher.onFlush(cpu);
        dispatcher.onFlush(other);

        List<String> expected = new ArrayList<>();
        expected.add("cpuStart");
        expected.add("cpuStop");
        // Comparing whole lists checks both count and order: a hook fired by other, or a repeated
        // call, would add an entry.
        assertEquals(expected, calls);
    }
}
