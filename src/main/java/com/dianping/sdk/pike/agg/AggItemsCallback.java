/*
 * Callback that hands a list of aggregated items to its receiver.
 */
package com.dianping.sdk.pike.agg;

import java.util.List;

public interface AggItemsCallback {
    void onItems(List<AggItem> items);
}
