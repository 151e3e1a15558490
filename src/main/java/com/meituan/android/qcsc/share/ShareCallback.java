/*
 * Callback for a share flow: the share library's status hook f, plus notices for a dismissed share
 * screen and a finished share.
 */
package com.meituan.android.qcsc.share;

import com.sankuai.android.share.ShareFragment;

public interface ShareCallback extends ShareFragment.e {
    @Override
    void f(int status);

    void onShareDismissed();

    /** The share through shareChannel ended with shareResult. */
    void onShareResult(com.sankuai.android.share.interfaces.ShareChannel.Type shareChannel, com.sankuai.android.share.interfaces.ShareResult.Status shareResult);
}
