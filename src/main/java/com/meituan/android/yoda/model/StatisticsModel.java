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
        Object bid = params.get("bid");
        Object cid = params.get("cid");
        Statistics.getChannel(EventReporter.CHANNEL).writeModelClick(null, bid == null ? null : bid.toString(),
                params, cid == null ? null : cid.toString());
    }

    public void reportView() {
        Object bid = params.get("bid");
        Object cid = params.get("cid");
        Statistics.getChannel(EventReporter.CHANNEL).writeModelView(null, bid == null ? null : bid.toString(),
                params, cid == null ? null : cid.toString());
    }
}
