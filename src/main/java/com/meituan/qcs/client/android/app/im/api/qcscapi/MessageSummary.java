/*
 * Gson-mapped summary of one conversation. Three Java names differ from their JSON keys: timestamp
 * reads stamp, unreadCount reads unread, and senderUid reads sender. ChatUtils parses extension as
 * JSON and passes senderUid to isGroupSession to pick the shape.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class MessageSummary {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("stamp")
    public long timestamp;
    @SerializedName("extension")
    public String extension;
    @SerializedName("unread")
    public int unreadCount;
    @SerializedName("contentSummary")
    public String contentSummary;
    @SerializedName("categoryType")
    public int categoryType;
    @SerializedName("fromUid")
    public long fromUid;
    @SerializedName("toUid")
    public long toUid;
    @SerializedName("sender")
    public long senderUid;
}
