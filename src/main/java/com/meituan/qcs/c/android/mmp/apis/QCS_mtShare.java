/*
 * Shares the request's title, content, link and image through WeixinShareService as a mini program
 * card and reports the outcome to the callback. invoke rejects null params with code -1,
 * shareWeixin builds the ShareBaseBean and starts the share, and getShareChannel supplies the
 * channel. The listener maps COMPLETE to success, CANCEL to code -2 and any other result to code
 * -3.
 */
package com.meituan.qcs.c.android.mmp.apis;

import com.meituan.mmp.lib.api.ApiFunction;
import com.meituan.mmp.lib.api.share.AbsShareApi;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.android.share.bean.MiniProgramBaseBean;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.interfaces.OnShareListener;
import com.sankuai.android.share.interfaces.ShareChannel;
import com.sankuai.android.share.keymodule.shareChannel.weixin.WeixinShareService;

public class QCS_mtShare extends AbsShareApi.AbsMtShare{

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public final void invoke(String mApiName, final AbsShareApi.ShareApiParams data, final IApiCallback mIApiCallback) {
        if (data != null) {
            // A new WeixinShareService is created for every call, and no reference to it is kept
            // after shareWeixin.
            WeixinShareService weixinShareService = new WeixinShareService();
            shareWeixin(weixinShareService, data, mIApiCallback);
        } else {
            notifyFail(-1, "QCS:params is null", mIApiCallback);
        }
    }

    private void shareWeixin(WeixinShareService weixinShareService, AbsShareApi.ShareApiParams data, final IApiCallback mIApiCallback) {
        // The image URL is used twice: once for the plain share bean and again on the mini program
        // bean attached below.
        ShareBaseBean shareBaseBean = new ShareBaseBean(data.title, data.content, data.url, data.imageUrl);
        //分享转发微信小程序
        MiniProgramBaseBean miniBean = new MiniProgramBaseBean();
        miniBean.imageUrl = data.imageUrl;
        shareBaseBean.miniProgramBean = miniBean;
        shareBaseBean.miniProgramId = data.appId;
        shareBaseBean.miniProgramPath = data.path;
        // Mode 1 and type 0 are fixed here for every share, whatever the request parameters say.
        shareBaseBean.miniProgramMode = 1;
        shareBaseBean.miniProgramType = 0;
        // The first argument is passed as null and the activity comes from getActivity; the
        // outcome is delivered through the listener, not as a return value.
        weixinShareService.share(null, getActivity(),
                getShareChannel(data.type), shareBaseBean,
                new OnShareListener() {
                    @Override
                    public void onShareResult(ShareChannel.Type channel, OnShareListener.ShareResult shareResult) {
                        // Results other than COMPLETE and CANCEL all count as failures with code
                        // -3.
                        if (shareResult == OnShareListener.ShareResult.COMPLETE) {
                            notifySuccess(null, mIApiCallback);
                        } else if (shareResult == OnShareListener.ShareResult.CANCEL) {
                            // 用户取消
                            ApiFunction.notifyFail(-2, "QCS: user canceled", mIApiCallback);
                        } else {
                            // 分享失败
                            ApiFunction.notifyFail(-3, "QCS: internal error", mIApiCallback);
                        }
                    }
                } );
    }

    /**
     * The type argument is ignored, so every share goes to the WEIXIN_FRIEDN channel.
     */
    public final ShareChannel.Type getShareChannel(String type) {
        return ShareChannel.Type.WEIXIN_FRIEDN;
    }
}
