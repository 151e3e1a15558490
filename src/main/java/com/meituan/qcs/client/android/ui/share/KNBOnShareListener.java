/*
 * Turns a share SDK result into exactly one of two abstract callbacks: a completion carrying a
 * channel index and channel code, or a failure with a fixed code and message. Subclasses supply
 * both callbacks.
 */
package com.meituan.qcs.client.android.ui.share;

import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class KNBOnShareListener implements ShareCallback {
    /**
     * Checked at the start of onShareResult; when PatchProxy reports support for this method, the
     * call is handed to it and none of the mapping below runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;



    public abstract void onShareFailed(int code, String message);

    @Override // com.sankuai.android.share.interfaces.ShareCallback
    public void onShareResult(ShareHandler.ShareChannel shareChannel, ShareCallback.ShareResult shareResult) {
        Object[] objArr = {shareChannel, shareResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Starts at 30, so a channel whose case sets no code keeps it: SINA_WEIBO ends with index
        // 4 and code 30.
        int channelCode = 30;
        if (PatchProxy.isSupport(objArr, this, redirect, 3171868)) {
            PatchProxy.accessDispatch(objArr, this, redirect, 3171868);
            return;
        }
        //channelIndex为渠道序号，channelCode为ShareChannelCodes中的渠道编码
        int channelIndex = 0;
        // For example, QQ yields index 2 and code 20, and WEIXIN_FRIEDN keeps index 0 with code
        // 10. Any unlisted channel gets index -1 and code 0.
        switch (shareChannel) {
            case WEIXIN_FRIEDN:
                channelCode = 10;
                break;
            case WEIXIN_CIRCLE:
                channelIndex = 1;
                channelCode = 11;
                break;
            case SMS:
                channelIndex = 3;
                channelCode = 2;
                break;
            case QZONE:
                channelCode = 21;
                channelIndex = 5;
                break;
            case SINA_WEIBO:
                channelIndex = 4;
                break;
            case QQ:
                channelIndex = 2;
                channelCode = 20;
                break;
            case PASSWORD:
                channelIndex = 8;
                channelCode = 4;
                break;
            case COPY:
                channelIndex = 7;
                channelCode = 1;
                break;
            case EMAIL:
                channelIndex = 6;
                channelCode = 3;
                break;
            default:
                channelCode = 0;
                channelIndex = -1;
                break;
        }
        // Only COMPLETE passes the mapped channel on; cancel and every other status become
        // failures, and the channel is discarded.
        if (shareResult == ShareCallback.ShareResult.COMPLETE) {
            onShareComplete(channelIndex, channelCode);
        } else if (shareResult == ShareCallback.ShareResult.CANCEL) {
            onShareFailed(560, "share panel canceled");
        } else {
            onShareFailed(-300, "unshare");
        }
    }

    public abstract void onShareComplete(int channelIndex, int channelCode);
}
