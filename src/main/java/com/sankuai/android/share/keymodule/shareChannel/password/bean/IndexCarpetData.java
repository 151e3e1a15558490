/*
 * Holds a response with an int code and a nested Data object of display fields. These are text,
 * avatar and image URLs, a button label, a short link and a toast. autoRedirect is a String while
 * redirectTime is an int.
 */
package com.sankuai.android.share.keymodule.shareChannel.password.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

@Keep
public class IndexCarpetData {
    public static ChangeQuickRedirect changeQuickRedirect;
    public int code;
    public Data data;

    @Keep
    public static class Data {
        public static ChangeQuickRedirect changeQuickRedirect;
        public int type;
        public String title;
        public String subTitle;
        public String nickName;
        public String userAvatar;
        public String url;
        public String btn;
        public String autoRedirect;
        public int redirectTime;
        public String shortLink;
        public String image;
        public String toast;
    }
}
