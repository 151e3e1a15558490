/*
 * Activity message group: the summary fields inherited from MessageSummary plus its messages,
 * filled from the JSON key messageList.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ActivityMessageGroup extends MessageSummary {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("messageList")
    public List<MessageItem> messageList; // 消息列表
}
