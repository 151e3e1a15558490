/*
 * Holds one message tied to an order: its category, sender, type codes, order id and summary, plus
 * the full Message2 object. Annotated fields map to the JSON keys in their annotations, so
 * createTime is read from cts. The message field has no annotation, so Gson keys it by its field
 * name.
 */
package com.meituan.qcs.client.android.app.im.api.qcscapi;

import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.xm.im.message.bean.Message2;

public class OrderMessage {
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("cts")
    public long createTime;                // 消息生成时间
    @SerializedName("categoryType")
    public int categoryType;             // 所属会话类型, category
    @SerializedName("fromUid")
    public long fromUid;                 // 发送人Uid, fromUid
    @SerializedName("msgType")
    public int msgType;                  // 消息类型, msgType
    @SerializedName("bizType")
    public int bizType;                  // 消息businessType
    @SerializedName("orderId")
    public String orderId;               // 消息orderId
    @SerializedName("contentSummary")
    public String contentSummary;        // 消息摘要
    public Message2 message;           // 完整消息内容
}
