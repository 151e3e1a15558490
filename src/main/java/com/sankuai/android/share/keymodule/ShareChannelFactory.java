/*
 * Maps a ShareHandler.ShareChannel to the ShareExecutor that performs that kind of share.
 * createChannel builds a new executor on every call, so separate shares never share an executor
 * instance or its state. Several channels share one implementation class, and a channel without a
 * case ends in a RuntimeException rather than a null return. Unless PatchProxy takes over the
 * call, the returned executor is never null.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.keymodule.shareChannel.miCar.MicarShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareService;
import com.sankuai.android.share.keymodule.shareChannel.poster.PosterChannel;
import com.sankuai.android.share.keymodule.shareChannel.qq.QqShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.CopyShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.FeedbackShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.MoreShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ReportShareService;
import com.sankuai.android.share.keymodule.shareChannel.service.ScreenshotDownloadService;
import com.sankuai.android.share.keymodule.shareChannel.vote.VoteShareService;
import com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService;

public class ShareChannelFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static ShareExecutor createChannel(Context context, ShareHandler.ShareChannel shareChannel) {
        Object[] objArr = {context, shareChannel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5196812)) {
            return (ShareExecutor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5196812);
        }
        ShareExecutor shareExecutor;
        switch (shareChannel) {
            // All three WEIXIN_ channels use WeixinShareService; the executor receives the channel
            // again in execute, so it can tell them apart there.
            case WEIXIN_FRIEDN:
            case WEIXIN_CIRCLE:
            case WEIXIN_MINI_PROGRAM:
                shareExecutor = new WeixinShareService();
                break;
            // QQ and QZONE likewise share QqShareService and are told apart by the channel
            // argument.
            case QQ:
            case QZONE:
                shareExecutor = new QqShareService();
                break;
            case MORE_SHARE:
                shareExecutor = new MoreShareService();
                break;
            case COPY:
                shareExecutor = new CopyShareService();
                break;
            case POSTER:
                shareExecutor = new PosterChannel();
                break;
            case PASSWORD:
                shareExecutor = new PasswordShareService();
                break;
            case MICAR:
                shareExecutor = new MicarShareChannel();
                break;
            case REPORT:
                shareExecutor = new ReportShareService();
                break;
            case FEEDBACK:
                shareExecutor = new FeedbackShareService();
                break;
            case SCREENSHOT_DOWNLOAD:
                shareExecutor = new ScreenshotDownloadService();
                break;
            // CUSTOM maps to VoteShareService, not to a class of its own name.
            case CUSTOM:
                shareExecutor = new VoteShareService();
                break;
            // A channel value that has no case in this switch lands here and reaches the exception
            // below.
            default:
                shareExecutor = null;
                break;
        }
        if (shareExecutor != null) {
            return shareExecutor;
        }
        // The message embeds the channel value, so an unmapped channel X yields a message ending
        // in 【channelTye = X】, which identifies the channel without a mapping.
        throw new RuntimeException("base is null, Can not find the channel according to the channelType. Is the channelType exist ? 【channelTye = " + shareChannel + "】");
    }
}
