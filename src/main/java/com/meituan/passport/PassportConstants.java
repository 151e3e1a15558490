/*
 * Holds the passport module's shared string keys: login mode names, OAuth and bridge channel
 * names, request parameter keys, broadcast action names, carrier names and KNB channel event
 * names. Every member is a public static final String except changeQuickRedirect, so callers
 * compare against these values instead of repeating literals.
 */
package com.meituan.passport;

import com.meituan.robust.ChangeQuickRedirect;

public class PassportConstants {

    /**
     * Unlike every other member it is neither final nor a String, and nothing in this class reads
     * it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * login modes
     */
    public static final String LOGIN_MODE_ACCOUNT = "account";
    public static final String LOGIN_MODE_DYNAMIC = "dynamic";
    /**
     * These two values are the same strings as BRIDGE_WX and BRIDGE_QQ below, so a value matched
     * against one pair also matches the other.
     */
    public static final String LOGIN_MODE_WX_BRIDGE = "wx_bridge";
    public static final String LOGIN_MODE_QQ_BRIDGE = "qq_bridge";
    public static final String LOGIN_MODE_EXCHANGE = "exchange_login";
    public static final String LOGIN_MODE_FACE = "face_login";
    /**
     * QQ 授权登录
     */
    public static final String OAUTH_TENCENT = "tencent";
    /**
     * 微信授权登录
     */
    public static final String OAUTH_WEIXIN = "weixin";
    public static final String KEY_PARTNER = "partner";
    public static final String KEY_NEED_RISK = "needrisk";
    public static final String KEY_POI_ID = "poiid";
    /**
     * Same strings as OAUTH_TENCENT and OAUTH_WEIXIN, so the OAuth names and the channel names
     * compare equal.
     */
    public static final String CHANNEL_TENCENT = "tencent";
    public static final String CHANNEL_WEIXIN = "weixin";
    public static final String BRIDGE_QQ = "qq_bridge";
    public static final String BRIDGE_WX = "wx_bridge";
    public static final String OAUTH_LOGIN_BINDED = "oauth_login_binded";
    public static final String OAUTH_LOGIN_UNBINDED = "oauth_login_unbinded";
    /**
     * Stored as text, so comparisons need equals rather than numeric checks.
     */
    public static final String LOGIN_CODE_DEFAULT = "-999";
    public static final String ACTION_CHECK_LOGOUT_SERVICE = "passport.check.logout.service";
    public static final String ACTION_STATUS_DEBUG = "passport.status.debug";
    /**
     * logout action
     */
    public static final String ACTION_LOGOUT = "com.meituan.passport.action.logout";
    public static final String ACTION_OPERATOR_LOGIN_DIALOG = "passport.operatorlogin.dialog";
    public static final String ACTION_EXCHANGE_REPORT = "passport.exchange.report";
    /*
    carrier names
     */
    public static final String CARRIER_CHINA_MOBILE = "china_mobile";
    public static final String CARRIER_CHINA_TELE = "china_tele";
    public static final String CARRIER_CHINA_UNICOM = "china_unicom";


    /**
     * Event names in the KNB.Channel.Account namespace. The user-info event differs from the
     * storage key Channel.Account.SetUserInfo that UserCenterImpl reads, which lacks the KNB
     * prefix.
     */
    public static final String KNB_SET_USER_INFO = "KNB.Channel.Account.SetUserInfo";
    public static final String KNB_FINISH_WEBVIEW = "KNB.Channel.Account.FinishWebView";
    public static final String KNB_UNLOCK_SUCCESS = "KNB.Channel.Account.UnlockSuccess";
    public static final String KNB_UNLOCK_FAIL = "KNB.Channel.Account.UnlockFail";
    public static final String KNB_SECOND_VERIFY = "KNB.Channel.Account.SecondVerify";
    public static final String KNB_ACCOUNT_CANCEL_SUCCESS = "KNB.Channel.Account.AccountCancelSuccess";
    public static final String KNB_CHANGE_USER_LIST_SHOW = "KNB.Channel.Account.ChangeUserList.Show";
    public static final String KNB_CHANGE_USER_LIST_CLOSE = "KNB.Channel.Account.ChangeUserList.Close";
    public static final String ACTION_INIT_USER = "com.meituan.passport.action.init.user";
}
