package com.meituan.android.yoda.model;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

/**
 * A statistics event of a risk-check page, made of the fields the page built (its "bid", the
 * page's "cid" and the rest as values), written to the checks' channel.
 */
public final class StatisticsModel {

    private final Map<String, Object> params;

    private StatisticsModel(Map<String, Object> params) {
        this.params = params;
    }

    public static StatisticsModel create(Map<String, Object> params) {
        return new StatisticsModel(params);
    }

    public void reportClick() {
        Statistics.getChannel(EventReporter.CHANNEL).writeModelClick(null, field("bid"), params, field("cid"));
    }

    public void reportView() {
        Statistics.getChannel(EventReporter.CHANNEL).writeModelView(null, field("bid"), params, field("cid"));
    }

    private String field(String key) {
        Object value = params.get(key);
        return value == null ? null : value.toString();
    }
}
