/*
 * Per-thread client record with a thread id, timestamp and OS type, serialized as ti, ts and os.
 * ClientStatePacket groups these records into lists by string key.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;

public class ClientInfo {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Expose
    @SerializedName("ti")
    public int threadId;

    @Expose
    @SerializedName("ts")
    public long timestamp;

    @Expose
    @SerializedName("os")
    public int osType;
}
