/*
 * Checks the link and that WeChat is installed, builds a webpage message from the bean, and sends
 * it through the WeChat SDK to a chat or the timeline. Failures before or during sending go to the
 * result handler; a sent request is only logged here, and no success is dispatched.
 */
package com.sankuai.android.share.keymodule.shareChannel.weixin;

import android.content.Context;
import android.text.TextUtils;

import com.sankuai.android.share.R;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.interfaces.presenter.ShareResultHandler;
import com.sankuai.android.share.keymodule.ShareChannel;
import com.sankuai.android.share.util.ShareBgNameUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The WeChat channels (friend, timeline): hands the link to the WeChat SDK. WeChat tells the
 * outcome to its own entry screen; here a share fails when WeChat is missing or refuses it.
 */
public class WeixinShareService extends ShareChannel {

    @Override
    public void share(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean, ShareCallback callback) {
        // Without a link the webpage object has nothing to carry, so the share fails with the Data
        // code before the SDK is touched.
        if (TextUtils.isEmpty(shareBean.getUrl())) {
            ShareResultHandler.handleFailed(channel, callback, ShareConstants.ShareErrorCode.Data);
            return;
        }
        // The app id comes from the weixin_key string resource; the true argument asks the SDK to
        // check the app's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, context.getString(R.string.weixin_key), true);
        if (!api.isWXAppInstalled()) {
            ShareResultHandler.handleFailed(channel, callback, ShareConstants.ShareErrorCode.Uninstalled);
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareBean.getUrl();
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = shareBean.getTitle();
        message.description = shareBean.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is "webpage" followed by the current time in milliseconds, which
        // gives each request its own id.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // WEIXIN_CIRCLE goes to the timeline scene; any other channel, WEIXIN_FRIEDN included,
        // goes to a chat session.
        req.scene = channel == ShareHandler.ShareChannel.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        // sendReq returns false when the SDK did not hand the request over. That fails with no
        // error code and skips the log.
        if (!api.sendReq(req)) {
            ShareResultHandler.handleFailed(channel, callback, null);
            return;
        }
        ShareBgNameUtils.reportShare(context, channel, shareBean);
    }
}
