/*
 * Turns a finished QQ share's result into a report and a callback. A completed share is logged as
 * a success first, then every non-null result goes to the result handler with its channel, status
 * and callback.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;

import com.sankuai.android.share.common.bean.ShareResult;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.util.ShareBgNameUtils;

/**
 * Hands the result of a QQ share to its callback and reports a completed one.
 */
public class QQShareHelper {

    public static void notifyShareResult(Context context, ShareResult shareResult) {
        // A null result is dropped, so nothing is reported and no callback runs.
        if (shareResult == null) {
            return;
        }
        if (shareResult.status == ShareCallback.ShareResult.COMPLETE) {
            ShareBgNameUtils.reportShareSuccess(context, shareResult.channel, shareResult.shareBean);
        }
        ShareResultHandler.dispatchResult(shareResult.channel, shareResult.status, shareResult.callback, null);
    }
}
