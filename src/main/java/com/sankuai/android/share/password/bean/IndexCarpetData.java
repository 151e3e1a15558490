/*
 * A response envelope with a status code, a message and a nested Data payload of display and link
 * fields. @Keep on both classes stops code shrinking from removing or renaming them, so their
 * field names still match the JSON keys.
 */
package com.sankuai.android.share.password.bean;

import android.support.annotation.Keep;

@Keep
public class IndexCarpetData {

    public int code;
    public String msg;
    public Data data;

    @Keep
    public static class Data {
        public String image;   //分享出去的图片地址
        public String title;   //口令标题
        public String btn;
        public String url;   //跳转链接
        public String subTitle;    //口令副标题
        public int type;
        public String nickName;    //用户昵称
        public String userAvatar;  //用户头像
        public String shortLink;  //短连接
        public String toast; //弹窗提示
    }
}
