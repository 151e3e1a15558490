package com.sankuai.android.share.interfaces;

/**
 * Told how a share ended: the channel and the result.
 */
public interface ShareCallback {

    /**
     * The results of a share (the same as {@link com.sankuai.android.share.interfaces.ShareResult.Status}).
     */
    enum ShareResult {
        COMPLETE,
        FAILED,
        CANCEL
    }

    void onShareResult(ShareHandler.ShareChannel channel, ShareResult result);

    /**
     * The share's state changed to a result; unless a listener tells the two apart, that is the
     * share's result.
     */
    default void onShareStateChange(ShareHandler.ShareChannel channel, ShareResult result) {
        onShareResult(channel, result);
    }

    /**
     * A status code of the share panel; ignored unless a listener wants it.
     */
    default void onShareStatus(int status) {
    }
}
