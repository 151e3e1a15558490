/*
 * Holds aggregated timing statistics: an overall count and duration, plus one item per API with
 * its own name, scope, totals and per-call start and end timestamps. The fields marked transient
 * are left out by serializers that skip transient fields.
 */
package com.meituan.msi.metrics;

import com.meituan.msi.annotations.MsiSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * 保存全部时间统计
 */

@MsiSupport
public class ApiStageStatisticData {
    public boolean isJSCAPIDataFlushed;
    public int totalCount;  //用于统计
    public long totalDuration;  //用于统计

    public List<ApiStageStatisticItem> apiDetails;

    public ApiStageStatisticData(){
        apiDetails = new ArrayList<ApiStageStatisticItem>();
    }

    /**
     * 保存某个msi名字的全部统计信息
     */
    @MsiSupport
    public static class ApiStageStatisticItem {
        // 是否上过报
        public transient boolean isJSCAPIDataFlushed;
        /**
         * Each entry records a single call's start and end. The list is created empty in the
         * constructor, so it is never null on a new item.
         */
        public transient List<ApiTimestamp> apiTimestamps;
        public transient Boolean isSyncApi;

        public String name;
        public String scope;
        public int totalCount;  //用于统计
        public long totalDuration;  //用于统计

        public ApiStageStatisticItem() {
            apiTimestamps = new ArrayList<ApiTimestamp>();
        }
    }

    /**
     * 保存某个API的单次调用统计信息
     */
    public static class ApiTimestamp {
        public long startTime;
        public long endTime;
    }
}
