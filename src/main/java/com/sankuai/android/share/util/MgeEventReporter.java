/*
 * Holds one statistics event, a click or a view, built by moduleClick or moduleView. It can then
 * be given a page id and is written to the group channel on send.
 */
package com.sankuai.android.share.util;

import com.meituan.android.common.statistics.Statistics;

import java.util.Map;

/**
 * Module view and click events of the share screens, sent to the statistics channel "group" (the
 * channel their bids name, "b_group_...").
 */
public class MgeEventReporter {

    public static final String CHANNEL = "group";

    public final boolean click;
    public final String bid;
    public final Map<String, Object> values;
    /**
     * Not final, so setCid can add it after the event is built; send passes null if it was never
     * set.
     */
    public String cid;

    public MgeEventReporter(boolean click, String bid, Map<String, Object> values) {
        this.click = click;
        this.bid = bid;
        this.values = values;
    }

    public static MgeEventReporter moduleView(String bid, Map<String, Object> values) {
        return new MgeEventReporter(false, bid, values);
    }

    public static MgeEventReporter moduleClick(String bid, Map<String, Object> values) {
        return new MgeEventReporter(true, bid, values);
    }

    /**
     * Returns this so the call chains between the factory method and send.
     */
    public MgeEventReporter setCid(String cid) {
        this.cid = cid;
        return this;
    }

    public void send() {
        // The click flag picks writeModelClick or writeModelView; both get the same bid, values
        // and cid.
        if (click) {
            Statistics.getChannel(CHANNEL).writeModelClick(null, bid, values, cid);
        } else {
            Statistics.getChannel(CHANNEL).writeModelView(null, bid, values, cid);
        }
    }
}
