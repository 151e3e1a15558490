package com.sankuai.android.share.common.filter;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.bean.ShareItem;

/**
 * Decides which channels of the share panel are left out: accept answers true for a channel item
 * that should not be offered for the bean being shared.
 */
public class ShareFilter {

    public ShareBaseBean shareBean;

    /**
     * With nothing to share no channel can be offered; the subclasses judge their channels against
     * the bean once this answers false.
     */
    public boolean accept(ShareItem shareItem) {
        return shareBean == null;
    }
}
