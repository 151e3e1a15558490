package com.meituan.android.paycommon.lib.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The items a pay page's event names (the entries shown or the one tapped), sent as "items" in
 * the order they were added.
 */
public final class AnalyticsParams {

    private final List<String> items = new ArrayList<>();

    public AnalyticsParams add(String item) {
        items.add(item);
        return this;
    }

    public HashMap<String, Object> build() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("items", new ArrayList<>(items));
        return params;
    }
}
