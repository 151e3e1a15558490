/*
 * Mutable carrier passed down the strategy chain. It holds the current live metric, the shared
 * list of metrics, the running TrafficStats and the record being reported. It also holds a Result
 * that a handler fills on a hit and the reporters then read.
 */
package com.meituan.metrics.traffic.mtlive;

import com.meituan.metrics.traffic.TrafficRecord;
import com.meituan.metrics.util.TrafficStats;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class StrategyContext<T extends TrafficRecord.LiveMetric> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Metric from the latest event; MobileStrategyHandler matches it against items by equals.
     */
    public T current;
    /**
     * 直播流量记录
     */
    public List<T> items;
    /**
     * 总流量统计记录
     */
    public TrafficStats stats;
    /**
     * 上报载体
     */
    public TrafficRecord trafficRecord;

    public StrategyContext(T current, TrafficRecord trafficRecord, List<T> items, TrafficStats stats) {
        Object[] objArr = {current, trafficRecord, items, stats};
        ChangeQuickRedirect changeQuickRedirect = StrategyContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 10950517)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 10950517);
            return;
        }
        this.current = current;
        this.trafficRecord = trafficRecord;
        this.items = items;
        this.stats = stats;
        // Each context gets a fresh Result whose type stays null until a handler hits. After
        // clear() nulls it, MobileStrategyHandler misses and reportData returns early.
        this.result = new Result();
    }

    /**
     * 触发统计
     */
    public class Result {
        /**
         * Holds a StrategyHandler type tag once a handler hits; value and total receive that
         * handler's figures.
         */
        public String type;
        public long value;
        public long total;
    }

    public Result result;

    public void clear() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = StrategyContext.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 13678820)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 13678820);
            return;
        }
        // Drops every reference, result included, so the context should not be handed to handlers
        // or reporters afterwards; reportTrace would throw internally and swallow the error.
        this.current = null;
        this.trafficRecord = null;
        this.items = null;
        this.stats = null;
        this.result = null;
    }

    public T getCurrent() {
        return current;
    }

    public List<T> getItems() {
        return items;
    }

    public TrafficRecord getTrafficRecord() {
        return trafficRecord;
    }

    public TrafficStats getStats() {
        return stats;
    }

    public void setCurrent(T current) {
        this.current = current;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public void setTrafficRecord(TrafficRecord trafficRecord) {
        this.trafficRecord = trafficRecord;
    }

    public void setStats(TrafficStats stats) {
        this.stats = stats;
    }
}
