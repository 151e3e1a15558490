/*
 * Picks a new service for the share's channel and runs it. A missing context, bean or service logs
 * a line and fails the share through the result handler, with no error code.
 */
package com.sankuai.android.share.keymodule.shareChannel.service;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareExecutor;
import com.sankuai.android.share.util.ShareLogger;

/**
 * Hands a share to the service of its channel. A channel whose service is not in the build fails
 * through the result handler.
 */
public class ShareServiceDispatcher {

    public static void dispatch(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBaseBean, ShareCallback callback) {
        // The service is looked up before the null checks; getService handles a null channel
        // itself, so the switch never sees null.
        ShareExecutor service = getService(channel);
        // All three gaps fail the same way. The logged text names only the channel, even when the
        // cause was a null context or bean.
        if (context == null || shareBaseBean == null || service == null) {
            ShareLogger.log("no share service for channel " + channel);
            ShareResultHandler.handleFailed(channel, callback, null);
            return;
        }
        service.execute(context, channel, shareBaseBean, callback);
    }

    /**
     * Builds a fresh instance on every call, so no service object is shared between shares.
     */
    static ShareExecutor getService(ShareHandler.ShareChannel channel) {
        if (channel == null) {
            return null;
        }
        switch (channel) {
            case COPY:
                return new CopyShareService();
            case SMS:
                return new SmsShareService();
            case MORE_SHARE:
                return new MoreShareService();
            case REPORT:
                return new ReportShareService();
            case FEEDBACK:
                return new FeedbackShareService();
            case POSTER:
                return new com.sankuai.android.share.keymodule.shareChannel.poster.PosterChannel();
            case SCREENSHOT_DOWNLOAD:
                return new ScreenshotDownloadService();
            case MICAR:
                return new com.sankuai.android.share.keymodule.shareChannel.miCar.MicarShareChannel();
            // Both WeChat channels use one service, which picks friend or timeline from the
            // channel it is given.
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
                return new com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService();
            // Channels with no case here get null and so fail in dispatch. These include QQ,
            // RENREN, QZONE, SINA_WEIBO, TENCENT_WEIBO, EMAIL, PASSWORD, WEIXIN_MINI_PROGRAM,
            // CUSTOM and INVALID.
            default:
                return null;
        }
    }
}
