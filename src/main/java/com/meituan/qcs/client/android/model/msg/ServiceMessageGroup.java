/*
 * Service message group adding a list of ServiceMessage entries; the field has no SerializedName,
 * so Gson uses the key messageList.
 */
package com.meituan.qcs.client.android.model.msg;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ServiceMessageGroup extends MessageSummary {
    public static ChangeQuickRedirect changeQuickRedirect;

    public List<com.meituan.qcs.client.android.app.im.api.qcscapi.ServiceMessage> messageList; // 服务消息列表
}
