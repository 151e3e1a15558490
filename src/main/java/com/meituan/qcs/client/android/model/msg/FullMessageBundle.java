/*
 * Adds a service message group to MessageBundle; serviceMsg has no SerializedName, so Gson maps it
 * by its field name.
 */
package com.meituan.qcs.client.android.model.msg;

import com.meituan.robust.ChangeQuickRedirect;

public class FullMessageBundle extends MessageBundle {
    public static ChangeQuickRedirect changeQuickRedirect;
    public ServiceMessageGroup serviceMsg;
}
