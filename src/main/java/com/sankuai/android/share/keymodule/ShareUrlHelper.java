/*
 * Prepares share data before a channel runs: it tags links with an lch query parameter and then
 * hands the bean to a ShareExecutor. buildLchUrl computes the tagged URL; attachLchToShareUrl and
 * attachLchToPoster write it back into the bean's url or the poster's QR-code jump url, leaving
 * them unchanged when the result is empty. performShare shows progress, notifies a
 * ShareResultListener, adds the share id to the share path, applies channel info and finally calls
 * execute, so any rewriting of the bean must happen before that last call.
 */
package com.sankuai.android.share.keymodule;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.ShareDialog;
import com.sankuai.android.share.common.ShareResultListener;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.interfaces.ShareCallback;
import com.sankuai.android.share.interfaces.ShareHandler;
import com.sankuai.android.share.util.ActivityUtils;
import com.sankuai.android.share.util.ShareBgNameUtils;

public class ShareUrlHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String buildLchUrl(Context context, ShareBaseBean shareBaseBean, ShareHandler.ShareChannel shareChannel, String str) {
        Object[] objArr = {context, shareBaseBean, shareChannel, str};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        String str2 = null;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 5158397)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 5158397);
        }
        Uri parse = Uri.parse(str);
        boolean z = false;
        StringBuilder sb = new StringBuilder();
        // An existing non-empty lch is kept as a prefix joined by three underscores, and z records
        // that the URL already carries the parameter.
        if (parse != null && !TextUtils.isEmpty(parse.getQueryParameter("lch"))) {
            sb.append(parse.getQueryParameter("lch") + "___");
            z = true;
        }
        // The suffix is built per channel by ActivityUtils.buildChannelLch when channel lch is
        // enabled, and from the share id alone otherwise.
        if (ShareEnvUtils.isChannelLchEnabled()) {
            sb.append("appshare_" + ActivityUtils.buildChannelLch(context, shareChannel, shareBaseBean));
        } else {
            sb.append("appshare_" + shareBaseBean.getShareId());
        }
        // Example with channel lch off and share id 7: a URL with lch=abc becomes
        // lch=abc___appshare_7 by text replacement, and a URL without lch gets lch=appshare_7
        // appended through Uri.Builder.
        if (z) {
            str2 = str.replace("lch=" + parse.getQueryParameter("lch"), "lch=" + ((Object) sb));
        } else if (parse != null) {
            str2 = parse.buildUpon().appendQueryParameter("lch", sb.toString()).toString();
        }
        return str2;
    }

    public static void attachLchToPoster(Context context, ShareBaseBean shareBaseBean, PosterConfig posterConfig) {
        Object[] objArr = {context, shareBaseBean, posterConfig};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 11818422)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 11818422);
        } else if (shareBaseBean == null || TextUtils.isEmpty(posterConfig.getQrCodeJumpUrl())) {
        } else {
            String qrCodeJumpUrl = posterConfig.getQrCodeJumpUrl();
            // The poster QR link is always tagged as the POSTER channel, whatever channel the
            // share itself goes out on.
            String buildLchUrl = buildLchUrl(context, shareBaseBean, ShareHandler.ShareChannel.POSTER, qrCodeJumpUrl);
            if (TextUtils.isEmpty(buildLchUrl)) {
                return;
            }
            posterConfig.setQrCodeJumpUrl(buildLchUrl);
        }
    }

    public static void attachLchToShareUrl(Context context, ShareBaseBean shareBaseBean, ShareHandler.ShareChannel shareChannel) {
        Object[] objArr = {context, shareBaseBean, shareChannel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 10113238)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 10113238);
        } else if (shareBaseBean == null || TextUtils.isEmpty(shareBaseBean.getUrl())) {
        } else {
            String url = shareBaseBean.getUrl();
            // Unlike the poster link, the share URL is tagged with the channel being shared to.
            String buildLchUrl = buildLchUrl(context, shareBaseBean, shareChannel, url);
            if (TextUtils.isEmpty(buildLchUrl)) {
                return;
            }
            shareBaseBean.setUrl(buildLchUrl);
        }
    }

    public static void performShare(Context context, ShareHandler.ShareChannel shareChannel, ShareBaseBean shareBaseBean, ShareCallback shareCallback, ShareExecutor shareExecutor) {
        Object[] objArr = {context, shareChannel, shareBaseBean, shareCallback, shareExecutor};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, 14277520)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, 14277520);
            return;
        }
        ShareDialog.showProgress(context);
        // The listener's onShareFinished runs here, before the executor starts.
        if (shareCallback instanceof ShareResultListener) {
            ((ShareResultListener) shareCallback).onShareFinished();
        }
        // Append the share id to the path when both path and its owner are set
        if (!TextUtils.isEmpty(shareBaseBean.getSharePath()) && !TextUtils.isEmpty(shareBaseBean.getPathOwner())) {
            // The separator depends on an existing query: pages/index becomes
            // pages/index?mt_share_id=7 and pages/index?a=1 becomes pages/index?a=1&mt_share_id=7;
            // each call appends again, so running this twice on one bean adds the id twice.
            if (shareBaseBean.getSharePath().contains("?")) {
                shareBaseBean.setSharePath(shareBaseBean.getSharePath() + "&mt_share_id=" + shareBaseBean.getShareId());
            } else {
                shareBaseBean.setSharePath(shareBaseBean.getSharePath() + "?mt_share_id=" + shareBaseBean.getShareId());
            }
        }
        // Channel info is applied after the path rewrite and before execute, so the executor sees
        // both changes.
        ShareBgNameUtils.applyChannelInfo(context, shareChannel, shareBaseBean);
        shareExecutor.execute(context, shareChannel, shareBaseBean, shareCallback);
    }
}
