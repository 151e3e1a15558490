/*
 * Gson model of message status flags; hasUnread and isOpen turn its two int fields into booleans.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageStatus {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("allRead") // 0表示有未读消息，1表示全部已读
    public int allRead;

    /**
     * The JSON key isOpen is mapped to the field openStatus, which leaves the name isOpen free for
     * the method below.
     */
    @SerializedName("isOpen") // 0表示未开启，1表示有开启
    public int openStatus;

    public boolean hasUnread() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 3620453)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 3620453)).booleanValue();
        }
        return this.allRead == 0;
    }

    public boolean isOpen() {
        // Only 1 counts as open, so a missing key, left at 0, reads as closed; unlike hasUnread,
        // this method has no patch check.
        return this.openStatus == 1;
    }

}
