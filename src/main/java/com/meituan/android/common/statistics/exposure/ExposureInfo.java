/*
 * Remembers the arguments of one module exposure, so that mv and md can later write a view or a
 * disappearance event through the same channel with exactly those arguments.
 */
package com.meituan.android.common.statistics.exposure;

import com.meituan.android.common.statistics.channel.Channel;

import java.util.Map;

/**
 * One module exposure written through a channel: mv writes its view again, md its disappearance.
 */
public class ExposureInfo {

    public final Channel channel;
    public final String pageInfoKey;
    public final String bid;
    /**
     * Kept as passed, not copied: changes to the caller's map show up in later mv and md events.
     */
    public final Map<String, Object> values;
    public final String cid;

    public ExposureInfo(Channel channel, String pageInfoKey, String bid, Map<String, Object> values, String cid) {
        this.channel = channel;
        this.pageInfoKey = pageInfoKey;
        this.bid = bid;
        this.values = values;
        this.cid = cid;
    }

    public void mv() {
        channel.writeModelView(pageInfoKey, bid, values, cid);
    }

    public void md() {
        channel.writeModelDisappear(pageInfoKey, bid, values, cid);
    }
}
