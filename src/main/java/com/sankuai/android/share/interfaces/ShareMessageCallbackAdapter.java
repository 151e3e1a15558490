/*
 * Turns ShareCallback into one abstract three-argument onShareResult whose extra parameter is a
 * String; the two-argument form forwards with null and onShareStateChange does nothing.
 */
package com.sankuai.android.share.interfaces;

import com.meituan.robust.ChangeQuickRedirect;

public abstract class ShareMessageCallbackAdapter implements ShareCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onShareResult(ShareHandler.ShareChannel shareChannel, ShareResult shareResult) {
        onShareResult(shareChannel, shareResult, null);
    }

    @Override
    public void onShareStateChange(ShareHandler.ShareChannel shareChannel, ShareResult shareResult) {
    }

    public abstract void onShareResult(ShareHandler.ShareChannel shareChannel, ShareResult result, String str);
}
