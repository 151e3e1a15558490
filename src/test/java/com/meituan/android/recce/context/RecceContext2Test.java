package com.meituan.android.recce.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.meituan.android.recce.RecceLoadCallback;
import com.meituan.android.recce.reporter.RecceReporter;
import com.meituan.android.recce.reporter.ReportHelper;
import com.meituan.android.recce.views.base.business.HostRunData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RecceContext2Test {

    @Test
    public void newBundleNameTagsReportsAndLeavesThePageAlone() {
        String url = "recce://page.example/cashier";
        RecceContext2 context = new RecceContext2(RuntimeEnvironment.getApplication(), url, "cashier",
                null, null, (RecceLoadCallback) null, false, 0);
        final List<Map<String, Object>> reports = new ArrayList<>();
        context.setReporter(new RecceReporter() {
            @Override
            public void report(String type, String modelName, String viewName, String requestUUID, Map<String, Object> data) {
                reports.add(data);
            }

            @Override
            public void reportMetrics(String prefix, Map<String, Object> tags, List<Float> values) {
            }
        });
        HostRunData runData = context.getHostRunData();

        context.setBundleName("cashier-b");
        ReportHelper.report(context, "recce_so_load", null);

        assertEquals("cashier-b", reports.get(0).get("bundleName"));
        assertEquals(url, context.getUrl());
        assertSame(runData, context.getHostRunData());
    }
}
