package com.meituan.android.qcsc.business.monitor;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how the operation places of a business fare: each request, how many places came back
 * and the height the shown place took against the height it should take.
 */
public class OperationMonitor {
    private static final OperationMonitor INSTANCE = new OperationMonitor();

    public static OperationMonitor getInstance() {
        return INSTANCE;
    }

    public void reportRequest(int bizType) {
        BabelChannel.report("qcs_operation_request", String.valueOf(bizType), null);
    }

    public void reportPlaceCount(int bizType, String count) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("bizType", bizType);
        BabelChannel.report("qcs_operation_place_count", count, tags);
    }

    public void reportViewHeight(int bizType, int height, int expectedHeight) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("bizType", bizType);
        tags.put("expected", expectedHeight);
        BabelChannel.report("qcs_operation_view_height", String.valueOf(height), tags);
    }
}
