package com.meituan.android.qcsc.business.statistics;

import com.meituan.android.qcsc.business.monitor.BabelChannel;
import com.meituan.android.qcsc.business.order.model.item.OrderItemModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reports what the map pages show.
 */
public class Statistics2 {

    private Statistics2() {
    }

    /**
     * Reports how many points of an order a map page marks, with the order's id.
     */
    public static void logMapItems(String orderId, List<OrderItemModel> items) {
        Map<String, Object> tags = new HashMap<>();
        tags.put("orderId", orderId);
        BabelChannel.report("qcs_map_items", String.valueOf(items == null ? 0 : items.size()), tags);
    }
}
