/*
 * Supplies a ShareBaseBean for a given int, on top of what ShareActivityListener requires.
 */
package com.sankuai.android.share.interfaces;

import com.sankuai.android.share.bean.ShareBaseBean;

public interface ShareItemProvider extends ShareActivityListener {
    ShareBaseBean getShareBean(int i);
}
