/*
 * Gson model of one message in a list; the read flag is an int where 0 means unread, and isUnread
 * turns it into a boolean.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageItem {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("messageId")
    public String messageId; // 消息id

    @SerializedName("read") // 0表示未读，1表示已读
    public int read;

    @SerializedName("icon")
    public String icon; // 消息图标url

    @SerializedName("title")
    public String title; // 标题

    @SerializedName("content")
    public String content; // 内容

    @SerializedName("time")
    public long time; // 时间

    @SerializedName("skipUrl")
    public String skipUrl; //跳转协议

    public boolean isUnread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 11653780)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 11653780)).booleanValue();
        }
        // Only 0 counts as unread, so a missing read key, which Gson leaves at 0, also reads as
        // unread, while any other value, e.g. 1 or 2, counts as read.
        return this.read == 0;
    }
}
