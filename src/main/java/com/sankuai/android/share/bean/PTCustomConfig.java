package com.sankuai.android.share.bean;

import android.text.TextUtils;

/**
 * A custom item configured remotely for the share panel: the custom item id and the page (cid)
 * it applies to.
 */
public class PTCustomConfig {
    public String id;
    public String cid;
    /** The channel a bubble is shown over, and its text. */
    public String channel;
    public String bubble;

    /**
     * An item without a cid, or without an id, can match nothing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(cid);
    }

    public boolean isBubbleValid() {
        return !TextUtils.isEmpty(channel) && !TextUtils.isEmpty(bubble);
    }
}
