package com.sankuai.android.share.interfaces;

/**
 * The share channels.
 */
public interface ShareChannel {

    enum Type {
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
