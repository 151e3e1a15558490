/*
 * Item entry used in item-list replies, mapping a title plus integer start offset, offset duration
 * and time to short JSON keys.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PacketItem {
    @SerializedName("t")
    @Expose
    public String title;
    @SerializedName("os")
    @Expose
    public int offsetStart;
    @SerializedName("od")
    @Expose
    public int offsetDuration;
    @SerializedName("ti")
    @Expose
    public int time;
}
