package com.sankuai.waimai.alita.core.featuredatareport;

import com.sankuai.waimai.alita.core.aidata.AiDataQueryManager;
import com.sankuai.waimai.alita.core.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特征查询结果的上报：每个 bundle 一个 reporter
 */
public class FeatureDataReporter {
    public static final FeatureDataReporter INSTANCE = new FeatureDataReporter();

    public Map<String, Reporter> reporters = new HashMap<>();

    public static FeatureDataReporter getInstance() {
        return INSTANCE;
    }

    public synchronized Reporter getReporter(String bundleKey) {
        Reporter reporter = reporters.get(bundleKey);
        if (reporter == null) {
            reporter = new Reporter();
            reporters.put(bundleKey, reporter);
        }
        return reporter;
    }

    public static class Reporter {
        public int reportCount;

        public void report(String bundleKey, String bundleName, List<AiDataQueryManager.Query> queries,
                           Map<String, List<Map<String, Object>>> results) {
            reportCount++;
            StringBuilder sb = new StringBuilder();
            for (AiDataQueryManager.Query query : queries) {
                List<Map<String, Object>> rows = results == null ? null : results.get(query.name);
                sb.append(query.name).append('=').append(rows == null ? 0 : rows.size()).append(' ');
            }
            LogUtils.log("FeatureDataReporter | " + bundleKey + "/" + bundleName + " rows: " + sb);
        }
    }
}
