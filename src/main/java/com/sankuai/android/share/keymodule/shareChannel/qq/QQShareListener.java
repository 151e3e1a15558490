/*
 * Adapts the Tencent QQ SDK's IUiListener callbacks to the share module's result reporting. Each
 * of the three outcome callbacks builds a ShareResult from the four values captured at
 * construction, sets a status, and passes it to QQShareHelper.notifyShareResult with the stored
 * context. Every method first asks PatchProxy whether a replacement is registered under its
 * numeric id; if so, it delegates and returns without running its own body. getContentType
 * classifies the shared bean for callers.
 */
package com.sankuai.android.share.keymodule.shareChannel.qq;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.bean.ShareResult;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShareListener implements IUiListener {
    /**
     * Shared static patch hook that every method passes to PatchProxy along with its own numeric
     * id.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public ShareCallback shareInfo;
    public Context context;
    public ShareHandler.ShareChannel listener;
    public ShareBaseBean shareBean;

    public QQShareListener(ShareCallback shareInfo, Context context, ShareHandler.ShareChannel listener, ShareBaseBean shareBean) {
        Object[] objArr = {shareInfo, context, listener, shareBean};
        ChangeQuickRedirect changeQuickRedirect = QQShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3006308)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3006308);
            return;
        }
        // Values are stored as given with no null checks, and a null shareBean is carried into
        // each ShareResult.
        this.shareInfo = shareInfo;
        this.context = context;
        this.listener = listener;
        this.shareBean = shareBean;
    }

    public final String getContentType() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QQShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 16630216)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 16630216);
        }
        // Branch order matters: the image flag is tested before the URL. A bean flagged as an
        // image that also has a URL gets the image label rather than "H5". A bean with only an
        // image URL gets the image label, and a bean with none of these gets the empty string.
        String contentType = "";
        if (shareBean == null) {
            return contentType;
        } else if (shareBean.isImageShare()) {
            // 分享的是图片
            contentType = "\u56fe\u7247";
        } else if (!TextUtils.isEmpty(shareBean.getUrl()) || shareBean.isH5Share()) {
            // 分享的是webpage
            contentType = "H5";
        } else if (!TextUtils.isEmpty(shareBean.getImageUrl())) {
            // 分享的是图片
            contentType = "\u56fe\u7247";
        }
        return contentType;
    }

    @Override
    public void onCancel() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QQShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 14999296)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 14999296);
            return;
        }
        // Each callback builds its own fresh ShareResult, so every SDK callback produces a
        // separate notification.
        ShareResult shareResult = new ShareResult();
        shareResult.shareBean = shareBean;
        shareResult.callback = shareInfo;
        shareResult.status = ShareCallback.ShareResult.CANCEL;
        shareResult.channel = listener;
        QQShareHelper.notifyShareResult(context, shareResult);
    }

    @Override
    public void onComplete(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect = QQShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 15029236)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 15029236);
            return;
        }
        ShareResult shareResult = new ShareResult();
        shareResult.shareBean = shareBean;
        shareResult.callback = shareInfo;
        // This differs from onCancel and onError only in the status, so receivers tell the
        // outcomes apart by status alone.
        shareResult.status = ShareCallback.ShareResult.COMPLETE;
        shareResult.channel = listener;
        QQShareHelper.notifyShareResult(context, shareResult);
    }

    @Override
    public void onError(UiError uiError) {
        Object[] objArr = {uiError};
        ChangeQuickRedirect changeQuickRedirect = QQShareListener.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, 3971374)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, 3971374);
            return;
        }
        ShareResult shareResult = new ShareResult();
        shareResult.shareBean = shareBean;
        shareResult.callback = shareInfo;
        // A failure is reported the same way as a cancel, and the UiError is not placed on the
        // result.
        shareResult.status = ShareCallback.ShareResult.FAILED;
        shareResult.channel = listener;
        QQShareHelper.notifyShareResult(context, shareResult);
    }

    /**
     * Warnings build no ShareResult, so QQShareHelper is not notified.
     */
    @Override
    public void onWarning(int i) {

    }
}
