package com.sankuai.android.share.util;

import android.content.Context;

import com.sankuai.android.share.bean.ShareBaseBean;
import com.sankuai.android.share.constant.ShareConstants;
import com.sankuai.android.share.interfaces.ShareHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * Background reports of the shares: which channel shared what, as a log of {@link ShareReporter}.
 */
public class ShareBgNameUtils {

    public static final String TAG_SHARE = "share_channel_tag";

    /**
     * A share through the channel went out.
     */
    public static void reportShare(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel == null ? "" : channel.name());
        map.put("cid", ActivityUtils.getCid(shareBean));
        map.put("result", ShareReporter.VALUE_SUCCESS);
        ShareReporter.reportLog(TAG_SHARE, map);
    }

    /**
     * Puts the channel's own image, when the bean has one for it, in place of its image.
     */
    public static void applyChannelInfo(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        if (shareBean == null) {
            return;
        }
        String channelImageUrl = shareBean.getChannelImageUrl(channel);
        if (channelImageUrl != null && !channelImageUrl.isEmpty()) {
            shareBean.setImageUrl(channelImageUrl);
        }
    }

    /**
     * What the share sends: "picture" for a picture share, "miniProgram" for a mini program card,
     * else "link"; "" without a bean.
     */
    public static String getShareType(ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        if (shareBean == null) {
            return "";
        }
        if (shareBean.pictureShare) {
            return "picture";
        }
        if (shareBean.useMiniProgram && shareBean.getMiniProgramId() != null) {
            return "miniProgram";
        }
        return "link";
    }

    /**
     * The title of a channel the bean names itself: the vote channel's (262144); "" otherwise.
     */
    public static String getChannelTitle(ShareBaseBean shareBean, int shareType) {
        if (shareBean == null || shareType != 262144 || shareBean.getVoteChannelTitle() == null) {
            return "";
        }
        return shareBean.getVoteChannelTitle();
    }

    /**
     * The business group the share is reported under; "" when the bean names none.
     */
    public static String getBgName(ShareBaseBean shareBean) {
        return shareBean == null || shareBean.getBgName() == null ? "" : shareBean.getBgName();
    }

    /** Same as {@link #reportShare}. */
    public static void reportShareSuccess(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean) {
        reportShare(context, channel, shareBean);
    }

    /**
     * A share through the channel failed, with the error code.
     */
    public static void reportShareFailure(Context context, ShareHandler.ShareChannel channel, ShareBaseBean shareBean,
                                          ShareConstants.ShareErrorCode errorCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("channel", channel == null ? "" : channel.name());
        map.put("cid", ActivityUtils.getCid(shareBean));
        map.put("result", ShareReporter.VALUE_FAIL);
        map.put("error", errorCode == null ? "" : errorCode.name());
        ShareReporter.reportLog(TAG_SHARE, map);
    }

    /**
     * A click event of the share (bid) on the page (cid), with its values, to the statistics channel
     * "group" that the share events' bids name.
     */
    public static void reportEvent(Context context, String bid, String cid, Map<String, Object> values) {
        MgeEventReporter.moduleClick(bid, values).setCid(cid).send();
    }

    /**
     * The channel of a panel item's bit flag (see ShareChannelConstants); null for a flag that
     * names no channel.
     */
    public static ShareHandler.ShareChannel getShareChannel(int channelId) {
        switch (channelId) {
            case 2:
                return ShareHandler.ShareChannel.QZONE;
            case 4:
                return ShareHandler.ShareChannel.TENCENT_WEIBO;
            case 8:
                return ShareHandler.ShareChannel.RENREN;
            case 32:
                return ShareHandler.ShareChannel.SMS;
            case 64:
                return ShareHandler.ShareChannel.EMAIL;
            case 128:
                return ShareHandler.ShareChannel.WEIXIN_FRIEDN;
            case 256:
                return ShareHandler.ShareChannel.WEIXIN_CIRCLE;
            case 512:
                return ShareHandler.ShareChannel.QQ;
            case 1024:
                return ShareHandler.ShareChannel.MORE_SHARE;
            case 2048:
                return ShareHandler.ShareChannel.COPY;
            case 4096:
                return ShareHandler.ShareChannel.PASSWORD;
            case 8192:
                return ShareHandler.ShareChannel.POSTER;
            case 16384:
                return ShareHandler.ShareChannel.FEEDBACK;
            case 32768:
                return ShareHandler.ShareChannel.MICAR;
            case 65536:
                return ShareHandler.ShareChannel.REPORT;
            case 131072:
                return ShareHandler.ShareChannel.WEIXIN_MINI_PROGRAM;
            case 262144:
                return ShareHandler.ShareChannel.CUSTOM;
            default:
                return null;
        }
    }
}
