/*
 * Adapts ShareCallback to a single abstract three-argument onShareResult that also carries a
 * ShareConstants.ShareErrorCode, so subclasses implement only that method while state changes are
 * ignored.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.constant.ShareConstants;

public abstract class ShareCallbackAdapter implements ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onShareResult(ShareHandler.ShareChannel channel, ShareResult shareResult) {
        // Results that arrive through the two-argument form carry no error code, so null is passed
        // on.
        onShareResult(channel, shareResult, null);
    }

    @Override
    public void onShareStateChange(ShareHandler.ShareChannel channel, ShareResult shareResult) {
    }

    public abstract void onShareResult(ShareHandler.ShareChannel channel, ShareResult result, ShareConstants.ShareErrorCode errorCode);
}
