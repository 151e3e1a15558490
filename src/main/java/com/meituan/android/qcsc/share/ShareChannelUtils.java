/*
 * Maps a share channel to a Chinese display label and to a short channel code, both by identity
 * comparison.
 */
package com.meituan.android.qcsc.share;

import com.sankuai.android.share.interfaces.b;

public class ShareChannelUtils {

    /**
     * A null channel or any channel not listed returns "", so a caller cannot tell an unknown
     * channel from a missing one.
     */
    public static String getChannelName(b.a shareChannel) {
        if (shareChannel == b.a.WEIXIN_CIRCLE) {
            return "朋友圈";
        } else if (shareChannel == b.a.WEIXIN_FRIEDN) {
            return "微信";
        } else if (shareChannel == b.a.SMS) {
            return "短信";
        } else if (shareChannel == b.a.QQ) {
            return "QQ";
        } else if (shareChannel == b.a.RENREN) {
            return "人人";
        } else if (shareChannel == b.a.QZONE) {
            return "QQ空间";
        } else if (shareChannel == b.a.SINA_WEIBO) {
            return "新浪微博";
        } else if (shareChannel == b.a.MORE_SHARE) {
            return "更多";
        } else if (shareChannel == b.a.COPY) {
            return "复制";
        } else if (shareChannel == b.a.TENCENT_WEIBO) {
            return "QQ微博";
        } else if (shareChannel == b.a.EMAIL) {
            return "邮箱";
        }
        return "";
    }

    /**
     * Each channel listed in getChannelName has its own code here, and a null or unlisted channel
     * again gives "". A new channel needs a branch in both methods, or one of them returns "" for
     * it. For example, WEIXIN_CIRCLE maps to "pyq" here and to its label there.
     */
    public static String getChannelCode(b.a shareChannel) {
        if (shareChannel == b.a.WEIXIN_CIRCLE) {
            return "pyq";
        } else if (shareChannel == b.a.WEIXIN_FRIEDN) {
            return "wx";
        } else if (shareChannel == b.a.SMS) {
            return "SMS";
        } else if (shareChannel == b.a.QQ) {
            return "QQClient";
        } else if (shareChannel == b.a.RENREN) {
            return "Renren";
        } else if (shareChannel == b.a.QZONE) {
            return "Qzone";
        } else if (shareChannel == b.a.SINA_WEIBO) {
            return "SinaWeibo";
        } else if (shareChannel == b.a.MORE_SHARE) {
            return "More";
        } else if (shareChannel == b.a.COPY) {
            return "Copy";
        } else if (shareChannel == b.a.TENCENT_WEIBO) {
            return "QQWeibo";
        } else if (shareChannel == b.a.EMAIL) {
            return "Email";
        }
        return "";
    }
}
