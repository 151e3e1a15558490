/*
 * A single entry of a MessageBatchPacket. Gson maps the key m to key and the key c to value.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class MessageEntry {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("m")
    public String key;

    @Expose
    @SerializedName("c")
    public String value;
}
