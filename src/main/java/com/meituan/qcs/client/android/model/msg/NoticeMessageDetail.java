/*
 * Gson model of one notice's full detail; it shares id, time, title, content and jump link with
 * MessageItem, but has a picture address in place of the icon and read flag.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class NoticeMessageDetail {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("messageId")
    public String messageId; // 公告id

    @SerializedName("time")
    public long time; // 时间

    @SerializedName("title")
    public String title; // 标题

    @SerializedName("pic")
    public String pic; // 图片地址

    @SerializedName("content")
    public String content; // 公告内容

    @SerializedName("skipUrl")
    public String skipUrl; // 跳转协议
}
