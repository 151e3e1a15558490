package com.sankuai.android.share.interfaces;

/**
 * The results of a share.
 */
public interface c {

    enum a {
        COMPLETE,
        FAILED,
        CANCEL
    }
}
