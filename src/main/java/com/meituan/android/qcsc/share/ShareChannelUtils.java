/*
 * Maps a share library channel type to two strings: a display label and a short code. Both methods
 * test the same eleven types in the same order by identity. Any other value, null included, yields
 * an empty string. Keeping labels and codes paired takes a change to both methods.
 */
package com.meituan.android.qcsc.share;

import com.sankuai.android.share.interfaces.ShareChannel;

public class ShareChannelUtils {

    /**
     * Returns the label shown to users; for example, QZONE fails five earlier checks and then gets
     * "QQ空间".
     */
    public static String getChannelName(ShareChannel.Type shareChannel) {
        if (shareChannel == ShareChannel.Type.WEIXIN_CIRCLE) {
            return "朋友圈";
        } else if (shareChannel == ShareChannel.Type.WEIXIN_FRIEDN) {
            return "微信";
        } else if (shareChannel == ShareChannel.Type.SMS) {
            return "短信";
        } else if (shareChannel == ShareChannel.Type.QQ) {
            return "QQ";
        } else if (shareChannel == ShareChannel.Type.RENREN) {
            return "人人";
        } else if (shareChannel == ShareChannel.Type.QZONE) {
            return "QQ空间";
        } else if (shareChannel == ShareChannel.Type.SINA_WEIBO) {
            return "新浪微博";
        } else if (shareChannel == ShareChannel.Type.MORE_SHARE) {
            return "更多";
        } else if (shareChannel == ShareChannel.Type.COPY) {
            return "复制";
        } else if (shareChannel == ShareChannel.Type.TENCENT_WEIBO) {
            return "QQ微博";
        } else if (shareChannel == ShareChannel.Type.EMAIL) {
            return "邮箱";
        }
        // Reached for null or any type not listed above, so callers get an empty string, never
        // null.
        return "";
    }

    /**
     * Returns the short code, matched case by case as in getChannelName; for example,
     * TENCENT_WEIBO gives "QQWeibo" here and "QQ微博" there.
     */
    public static String getChannelCode(ShareChannel.Type shareChannel) {
        if (shareChannel == ShareChannel.Type.WEIXIN_CIRCLE) {
            return "pyq";
        } else if (shareChannel == ShareChannel.Type.WEIXIN_FRIEDN) {
            return "wx";
        } else if (shareChannel == ShareChannel.Type.SMS) {
            return "SMS";
        } else if (shareChannel == ShareChannel.Type.QQ) {
            return "QQClient";
        } else if (shareChannel == ShareChannel.Type.RENREN) {
            return "Renren";
        } else if (shareChannel == ShareChannel.Type.QZONE) {
            return "Qzone";
        } else if (shareChannel == ShareChannel.Type.SINA_WEIBO) {
            return "SinaWeibo";
        } else if (shareChannel == ShareChannel.Type.MORE_SHARE) {
            return "More";
        } else if (shareChannel == ShareChannel.Type.COPY) {
            return "Copy";
        } else if (shareChannel == ShareChannel.Type.TENCENT_WEIBO) {
            return "QQWeibo";
        } else if (shareChannel == ShareChannel.Type.EMAIL) {
            return "Email";
        }
        // Empty string for null or unlisted types, as in getChannelName.
        return "";
    }
}
