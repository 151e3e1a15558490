/*
 * Gson model holding the activity and notice message groups under the keys activityMsg and
 * noticeMsg; a field stays null when its key is absent from the JSON.
 */
package com.meituan.qcs.client.android.model.msg;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class MessageBundle {
    public static ChangeQuickRedirect changeQuickRedirect;
    @SerializedName("activityMsg")
    public ActivityMessageGroup activityMsg; // 活动消息组

    @SerializedName("noticeMsg")
    public NoticeMessageGroup noticeMsg; // 公告消息组
}
