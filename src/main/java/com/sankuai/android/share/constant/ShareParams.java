package com.sankuai.android.share.constant;

/**
 * Names of the share parameters: the channels a share goes to (the same channels as
 * {@link com.sankuai.android.share.interfaces.ShareChannel.Type}).
 */
public class ShareParams {

    public enum ShareChannel {
        WEIXIN_CIRCLE,
        WEIXIN_FRIEDN,
        SMS,
        QQ,
        RENREN,
        QZONE,
        SINA_WEIBO,
        MORE_SHARE,
        COPY,
        TENCENT_WEIBO,
        EMAIL,
        PASSWORD
    }
}
