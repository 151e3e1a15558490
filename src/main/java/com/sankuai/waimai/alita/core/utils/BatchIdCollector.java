/*
 * Splits a comma-separated id string into trimmed parts.
 */
package com.sankuai.waimai.alita.core.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 逗号分隔的 bid 列表的拆分
 */
public class BatchIdCollector {

    /**
     * "a, b,c" 拆为 [a, b, c]；空串得到空列表
     */
    public static List<String> splitToList(String bids) {
        List<String> result = new ArrayList<>();
        if (TextUtils.isEmpty(bids)) {
            return result;
        }
        // String.split drops trailing empty parts, so "a,b," gives [a, b]. "a,,b" keeps an empty
        // middle entry.
        for (String bid : bids.split(",")) {
            result.add(bid.trim());
        }
        return result;
    }
}
