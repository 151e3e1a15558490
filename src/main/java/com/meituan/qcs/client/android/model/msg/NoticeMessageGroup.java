package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class NoticeMessageGroup extends MessageSummary {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("messageList")
    public List<NoticeMessage> messageList; // 消息列表
}
