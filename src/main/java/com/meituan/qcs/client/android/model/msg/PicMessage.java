/*
 * Gson model of a picture message with the same JSON keys as NoticeMessageDetail; it is a separate
 * class that extends nothing, so neither type can stand in for the other.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class PicMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("messageId")
    public String messageId; // 消息id

    @SerializedName("time")
    public long time; // 时间

    @SerializedName("pic")
    public String pic; // 图片地址

    @SerializedName("title")
    public String title; // 标题

    @SerializedName("content")
    public String content; // 内容

    @SerializedName("skipUrl")
    public String skipUrl; // 跳转URL
}
