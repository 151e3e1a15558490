/*
 * Plain holder for one user-behaviour event. DataCollector.reportClick and reportView pass channel
 * to Statistics.getChannel, and category, action, values and label to the write call. The
 * constructor stores each argument as given, without null checks or copying.
 */
package com.sankuai.meituan.mapfoundation.datacollector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

/**
 * description: 用户行为事件抽象数据模型
 */
public final class EventModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String channel;

    public String category;

    public String action;

    public String label;
    public Map<String, Object> values;


    public EventModel(
            String channel, String category, String action, String label, Map<String, Object> values) {

        if (PatchProxy.isSupport(new Object[]{channel, category, action, label, values}, this, changeQuickRedirect, 3133168)) {
            PatchProxy.accessDispatch(new Object[]{channel, category, action, label, values}, this, changeQuickRedirect, 3133168);
            return;
        }
        this.channel = channel;
        this.category = category;
        this.action = action;
        this.label = label;
        this.values = values;
    }
}
