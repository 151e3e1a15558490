package com.sankuai.android.share.interfaces;

/**
 * A share to one channel; the channels a share can go to.
 */
public interface ShareHandler {

    /**
     * The share channels (the first eleven are those of {@link b.a}); INVALID names no channel, as
     * when the panel is closed before one was picked.
     */
    enum ShareChannel {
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
        PASSWORD,
        POSTER,
        SCREENSHOT_DOWNLOAD,
        REPORT,
        FEEDBACK,
        MICAR,
        WEIXIN_MINI_PROGRAM,
        CUSTOM,
        INVALID
    }
}
