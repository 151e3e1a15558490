package com.sankuai.android.share.interfaces;

/**
 * The results of a share.
 */
public interface ShareResult {

    enum Status {
        COMPLETE,
        FAILED,
        CANCEL
    }
}
