/*
 * String and code constants that name share-report events, their outcome suffixes and the labels
 * used to describe each channel. Event names are built as SHARE_EVENT_PREFIX + channel key +
 * RESPONSE_SUFFIX, and reports append an outcome suffix to that.
 */
package com.sankuai.android.share.monitor;

public class ShareMonitorConstants {
    public static final String ACTIVITY_NULL_MSG = "activity is null";
    public static final String BEAN_NULL_MSG = "bean is null";
    public static final String START_SMS_ERROR = "startActivity启动短信分享软件失败";
    /**
     * Appended to each channel label to form a monitor's channel name.
     */
    public static final String CHANNEL_RESULT_TITLE = "渠道分享结果";
    public static final String MSI_SUFFIX = "_MSI";
    public static final String KNB_SUFFIX = "_KNB";
    /**
     * Outcome suffixes are appended to an event name, e.g. share_wx_response + _fail gives
     * share_wx_response_fail.
     */
    public static final String SUCCESS_SUFFIX = "_success";
    public static final String FAIL_SUFFIX = "_fail";
    public static final String CANCEL_SUFFIX = "_cancel";
    public static final String ERROR_SUFFIX = "_error";
    /**
     * Business name returned by every monitor through BaseMonitorInfo.
     */
    public static final String BIZ_NAME = "biz_share";
    public static final String SHARE_PREFIX = "share_";
    public static final String SHARE_EVENT_PREFIX = "share_";
    public static final String WEIXIN_FRIEND_LABEL = "微信好友";
    public static final String WEIXIN_MOMENTS_LABEL = "微信朋友圈";
    public static final String QQ_FRIEND_LABEL = "QQ好友";
    public static final String QQ_ZONE_LABEL = "QQ空间";
    public static final String COPY_LABEL = "复制";
    public static final String PASSWORD_LABEL = "口令";
    public static final String MORE_LABEL = "更多";
    public static final String SMS_CHANNEL_LABEL = "短信渠道";
    public static final String POSTER_LABEL = "生成图片";
    public static final String SAVE_IMAGE_LABEL = "保存图片";
    public static final String SHARE_CANCELLED_MSG = "分享取消";
    public static final String SHARE_FAILED_MSG = "分享失败";
    public static final String PASSWORD_FAILED_MSG = "生成口令失败";
    public static final String RESPONSE_SUFFIX = "_response";
    /**
     * These concatenations are compile-time constants, which lets ShareMonitorFactory use them as
     * switch case labels. Building them from non-constant values would stop that switch from
     * compiling. For example, this one is share_wx_response.
     */
    public static final String WX_FRIEND_RESPONSE = SHARE_EVENT_PREFIX + "wx" + RESPONSE_SUFFIX;
    public static final String PYQ_RESPONSE = SHARE_EVENT_PREFIX + "pyq" + RESPONSE_SUFFIX;
    public static final String QQ_RESPONSE = SHARE_EVENT_PREFIX + "qq" + RESPONSE_SUFFIX;
    public static final String QZONE_RESPONSE = SHARE_EVENT_PREFIX + "qqzone" + RESPONSE_SUFFIX;
    public static final String COPY_RESPONSE = SHARE_EVENT_PREFIX + "copy" + RESPONSE_SUFFIX;
    public static final String PASSWORD_RESPONSE = SHARE_EVENT_PREFIX + "password" + RESPONSE_SUFFIX;
    public static final String MORE_RESPONSE = SHARE_EVENT_PREFIX + "more" + RESPONSE_SUFFIX;
    public static final String SMS_RESPONSE = SHARE_EVENT_PREFIX + "sms" + RESPONSE_SUFFIX;
    public static final String POSTER_RESPONSE = SHARE_EVENT_PREFIX + "poster" + RESPONSE_SUFFIX;
    /**
     * Unlike the response names, these end with the KNB or MSI suffix instead of RESPONSE_SUFFIX,
     * e.g. share_screenshotShare_KNB.
     */
    public static final String SCREENSHOT_KNB = SHARE_EVENT_PREFIX + "screenshotShare" + KNB_SUFFIX;
    public static final String SCREENSHOT_MSI = SHARE_EVENT_PREFIX + "screenshotShare" + MSI_SUFFIX;
    public static final String SCREEN_DOWNLOAD_RESPONSE = SHARE_EVENT_PREFIX + "screen_download" + RESPONSE_SUFFIX;
    /**
     * The text and int forms hold the same value, -999.
     */
    public static final String DEFAULT_CODE_TEXT = "-999";
    public static final int DEFAULT_CODE = -999;
}
