package com.sankuai.android.share.interfaces;

/**
 * A share to one channel; the channels a share can go to.
 */
public interface ShareHandler {

    /**
     * The share channels (the first eleven are those of {@link com.sankuai.android.share.interfaces.ShareChannel.Type}); INVALID names no channel, as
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
        INVALID;

        /**
         * A channel that hands the share to another app (the social apps); the others are the
         * panel's own functions (copy, password, poster, more, report, ...).
         */
        public boolean isThirdParty() {
            switch (this) {
                case WEIXIN_CIRCLE:
                case WEIXIN_FRIEDN:
                case WEIXIN_MINI_PROGRAM:
                case QQ:
                case QZONE:
                case SINA_WEIBO:
                case TENCENT_WEIBO:
                case RENREN:
                case MICAR:
                    return true;
                default:
                    return false;
            }
        }
    }
}
