package com.sankuai.android.share.bean;

import android.text.TextUtils;

/**
 * A custom item configured remotely for the share panel: the custom item id and the page (cid)
 * it applies to.
 */
public class PTCustomConfig {
    public String id;
    public String cid;

    /**
     * An item without a cid, or without an id, can match nothing.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(id) && !TextUtils.isEmpty(cid);
    }
}
