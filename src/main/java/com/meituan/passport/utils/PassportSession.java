package com.meituan.passport.utils;

import android.app.Activity;
import android.text.TextUtils;

/**
 * The sign-in session that passport's reports describe: the names of the sign-in ways as the
 * reports show them, and the kinds of sign-in page.
 */
public class PassportSession {

    public static final int PAGE_TYPE_SMS = 1;
    public static final int PAGE_TYPE_PASSWORD = 2;
    public static final int PAGE_TYPE_ONE_KEY = 3;
    public static final int PAGE_TYPE_SINGLE_RECOMMEND = 4;

    private static final String[][] LOGIN_TYPE_NAMES = {
            {"dynamic", "短信-语音验证码登录"},
            {"account", "账号密码登录"},
            {"china_mobile", "中国移动一键登录"},
            {"china_tele", "中国电信一键登录"},
            {"china_unicom", "中国联通一键登录"},
            {"password_free", "免密登录"},
            {"weixin", "微信登录"},
            {"tencent", "QQ登录"},
    };

    private static final PassportSession INSTANCE = new PassportSession();

    public static PassportSession getInstance() {
        return INSTANCE;
    }

    /**
     * The name of a sign-in way ("dynamic", "weixin", ...) as the reports show it; an unknown way
     * keeps its key.
     */
    public String getLoginTypeName(String loginType) {
        for (String[] pair : LOGIN_TYPE_NAMES) {
            if (TextUtils.equals(pair[0], loginType)) {
                return pair[1];
            }
        }
        return loginType;
    }

    /**
     * The key of a sign-in way given by its key or by its name.
     */
    public String getLoginTypeKey(String loginType) {
        for (String[] pair : LOGIN_TYPE_NAMES) {
            if (TextUtils.equals(pair[1], loginType)) {
                return pair[0];
            }
        }
        return loginType;
    }

    /**
     * The name of the channel of a recommended account (the channel names of
     * RecommendUserManager.getChannelName).
     */
    public String getChannelCnName(String channelName) {
        return getLoginTypeName(channelName);
    }

    /**
     * The result of a sign-in of that way and action ("login", "signup"): 1 when it succeeded,
     * else the server's error code.
     */
    public void reportLoginResult(Activity activity, String loginType, String action, int code) {
        LoginTracker.getInstance().trackLoginResult(activity, code, loginType, action);
    }

    /**
     * The server's code of a sign-in of that way and action.
     */
    public void reportLoginResultCode(Activity activity, int code, String loginType, String action) {
        LoginTracker.getInstance().trackLoginCode(activity, loginType, action, code);
    }
}
