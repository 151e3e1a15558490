/*
 * Filter that a DataManager subscriber registers. Each non-empty string field must equal the
 * matching CachedEvent field for the event to be delivered.
 */
package com.meituan.android.common.aidata.data;

import android.text.TextUtils;

import com.meituan.android.common.aidata.entity.CachedEvent;

/**
 * 实时数据订阅的事件过滤参数
 */
public class EventParams {

    public String category;
    public String nm;
    public String cid;
    public String bid;
    public String valLab;
    public int[] nt;
    public int[] isAuto;

    /**
     * 非空的 category、nm、cid、bid 都要与事件相同；下发的事件不带 val_lab、nt、isAuto，这三项不参与过滤
     */
    public boolean matches(CachedEvent event) {
        // Example: category "click" with nm empty matches any click event whatever its name. An
        // event whose category is null fails.
        return same(category, event.category) && same(nm, event.eventName) && same(cid, event.cid) && same(bid, event.bid);
    }

    private static boolean same(String wanted, String value) {
        // Null and "" both act as wildcards. The comparison is exact and case-sensitive.
        return TextUtils.isEmpty(wanted) || wanted.equals(value);
    }
}
