/*
 * Common header of a message group, carrying its name, latest time, all-read flag and jump link;
 * the activity, notice and service groups extend it.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageSummary {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("displayName")
    public String displayName; // 消息组名字

    @SerializedName("latestTime")
    public long latestTime; // 消息组最近收到消息的时间

    @SerializedName("allRead") // 0表示有未读消息，1表示全部已读
    public int allRead;

    @SerializedName("skipUrl")
    public String skipUrl; // 跳转协议

    public boolean hasUnread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 1917675)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 1917675)).booleanValue();
        }
        // An allRead of 0 means unread messages exist; a missing key also leaves 0 and so reports
        // unread, while 1 or any other value reports none.
        return this.allRead == 0;
    }
}
