package com.meituan.android.qcsc.share;

import com.sankuai.android.share.constant.ShareParams;
import com.sankuai.android.share.constant.ShareStatus;

/**
 * Told how a share started through {@link ShareManager#setListener} ended: the channel and the
 * result, or onShareEmptyCallback when no share could be started.
 */
public interface ShareListener {

    void onShareResult(ShareParams.ShareChannel channel, ShareStatus.ShareResultCode shareResultCode);

    void onShareEmptyCallback();

    /** A share screen showed. */
    default void onShareShown() {
    }
}
