package com.sankuai.android.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.sankuai.android.share.bean.PosterConfig;
import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.common.util.ShareEnvUtils;
import com.sankuai.android.share.keymodule.ShareUrlHelper;
import com.sankuai.android.share.interfaces.ShareHandler;

import org.json.JSONObject;

/**
 * Screen helpers of the share library.
 */
public class ActivityUtils {

    /**
     * Opens the system screen of this app's details, where a denied permission is granted by hand.
     */
    public static void openPermissionSettings(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            ShareLogger.log("open permission settings failed: " + e.getMessage());
        }
    }

    /**
     * The page id the share is reported under; "" when there is none.
     */
    public static String getCid(ShareBaseBean shareBean) {
        if (shareBean == null || shareBean.getCid() == null) {
            return "";
        }
        return shareBean.getCid();
    }

    /**
     * The share's part of a link's lch when it names the channel: the share id and the channel.
     */
    public static String buildChannelLch(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        String shareId = shareBean == null || shareBean.getShareId() == null ? "" : shareBean.getShareId();
        return channel == null ? shareId : shareId + "_" + channel.name().toLowerCase();
    }

    /**
     * The share id reported with a share: the channel's lch part when the lch names channels, else
     * the bean's share id (as the link's lch takes it).
     */
    public static String getShareId(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        if (ShareEnvUtils.isChannelLchEnabled()) {
            return buildChannelLch(context, channel, shareBean);
        }
        return shareBean == null || shareBean.getShareId() == null ? "" : shareBean.getShareId();
    }

    /**
     * The sort type of the channel on the panel: the panel of this build keeps one fixed order, so
     * it is the default code, as the reports' "sort" is.
     */
    public static String getSortType(ShareBaseBean shareBean, ShareHandler.ShareChannel channel) {
        return "-999";
    }

    /**
     * The link the QR code of the channel opens: the poster's jump link for the poster and save
     * channels; "" for the others or without a poster.
     */
    public static String getQrcodeUrl(ShareBaseBean shareBean, ShareHandler.ShareChannel channel) {
        if (shareBean == null || shareBean.getPosterConfig() == null
                || (channel != ShareHandler.ShareChannel.POSTER && channel != ShareHandler.ShareChannel.SCREENSHOT_DOWNLOAD)) {
            return "";
        }
        PosterConfig posterConfig = shareBean.getPosterConfig();
        return posterConfig.getQrCodeJumpUrl() == null ? "" : posterConfig.getQrCodeJumpUrl();
    }

    /**
     * What a channel's QR code carries: the bean's link with the channel's lch; "" without a link.
     */
    public static String getShareContent(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        if (shareBean == null || shareBean.getUrl() == null || shareBean.getUrl().isEmpty()) {
            return "";
        }
        String url = ShareUrlHelper.buildLchUrl(context, shareBean, channel, shareBean.getUrl());
        return url == null ? shareBean.getUrl() : url;
    }

    /**
     * The business name the share is reported under: the bean's, else the app's package.
     */
    public static String getBuName(Context context, ShareBaseBean shareBean) {
        if (shareBean != null && shareBean.getBuName() != null) {
            return shareBean.getBuName();
        }
        return context == null ? "" : context.getPackageName();
    }

    /**
     * The bean's own business name; "" when it has none.
     */
    public static String getBuName(ShareBaseBean shareBean) {
        return getBuName(null, shareBean);
    }

    /**
     * The business's trace of the share; null when the bean carries none or it is not JSON.
     */
    public static JSONObject getTrace(ShareBaseBean shareBean) {
        if (shareBean == null || shareBean.trace == null || shareBean.trace.isEmpty()) {
            return null;
        }
        try {
            return new JSONObject(shareBean.trace);
        } catch (Exception e) {
            return null;
        }
    }
}
