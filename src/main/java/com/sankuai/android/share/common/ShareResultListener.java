package com.sankuai.android.share.common;

import com.sankuai.android.share.interfaces.ShareCallback;

/**
 * 分享过程的回调
 */

public interface ShareResultListener extends ShareCallback {

    /**
     * 分享收尾工作完成
     */
    void onShareFinished();
}
