package com.meituan.passport.pojo;

import android.support.annotation.DrawableRes;

import com.meituan.passport.R;

/**
 * The third-party sign-in a recommended account was made with (WeChat or QQ): its type and name
 * for the authorization, and the icon and text of the page's button.
 */
public class RecommendOauthItem {
    public final String type;
    public final String name;
    @DrawableRes
    public final int imageRes;
    public final String desc;

    public RecommendOauthItem(String type, String name, @DrawableRes int imageRes, String desc) {
        this.type = type;
        this.name = name;
        this.imageRes = imageRes;
        this.desc = desc;
    }

    /**
     * The item of a channel name ("weixin" or "tencent"); null for another.
     */
    public static RecommendOauthItem from(String channelName) {
        if ("weixin".equals(channelName)) {
            return new RecommendOauthItem("weixin", "微信", R.drawable.passport_ic_wechat, "微信登录");
        } else if ("tencent".equals(channelName)) {
            return new RecommendOauthItem("tencent", "QQ", R.drawable.passport_ic_qq, "QQ登录");
        }
        return null;
    }
}
