/*
 * Holds the fields shared by all push messages, filled by Gson and by PushMsgDeserializer;
 * dataType records which registered type the payload was parsed as, and stays 0 when none was
 * found.
 */
package com.meituan.qcs.core.android.app.push.model;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class BasePushMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String title;
    public String content;
    public int sound;
    public String url;
    public int reservedValue;
    public long expireTime;
    public String msgId;
    @SerializedName("messageId")
    public String messageId;
    /*** 消息类型，用于区分内容结构 */
    public int dataType;
    @SerializedName("contentType")
    public int contentType;
}
