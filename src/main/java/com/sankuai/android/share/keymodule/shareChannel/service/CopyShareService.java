/*
 * Copies the share link to the clipboard through the tracker's copyText, which answers on a
 * callback. Success shows a toast, tells the caller and logs the share; an empty link or a refused
 * copy fails with an error code.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sankuai.android.share.ShareResource;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareTracker;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;

/**
 * The copy-link channel: puts the shared link on the clipboard.
 */
public class CopyShareService extends ShareChannel {

    @Override
    public void share(final Context context, final ShareHandler.ShareChannel channel, final ShareBaseBean shareBean, final ShareCallback callback) {
        String url = shareBean.getUrl();
        // A null or empty link fails at once with the Data code, before any copy is tried.
        if (TextUtils.isEmpty(url)) {
            ShareResultHandler.handleFailed(ShareHandler.ShareChannel.COPY, callback, ShareConstants.ShareErrorCode.Data);
            return;
        }
        // The label and token strings go to the tracker as they stand; the outcome is reported
        // only from the callback below.
        ShareTracker.copyText(context, "com.meituan.share.copyLink", url, "pt-PRIVACY_TOKEN", new ShareTracker.TrackCallback() {
            @Override
            public void onSuccess() {
                // Order is toast, then callback, then log. The callback always names COPY,
                // whatever channel was passed in, while the log uses the channel that was passed.
                Toast.makeText(context, ShareResource.ShareStringRes.share_copy_success, Toast.LENGTH_SHORT).show();
                ShareResultHandler.handleSuccess(ShareHandler.ShareChannel.COPY, callback);
                ShareBgNameUtils.reportShare(context, channel, shareBean);
            }

            @Override
            public void onFailure(int errorCode, Exception ex) {
                // Any copy failure, whatever its code, reaches the caller as FailedApplyPrvicyAPI
                // and is not logged.
                ShareResultHandler.handleFailed(ShareHandler.ShareChannel.COPY, callback, ShareConstants.ShareErrorCode.FailedApplyPrvicyAPI);
            }
        });
    }
}
