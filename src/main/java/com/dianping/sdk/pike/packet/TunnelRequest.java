/*
 * Payload packet with command 38 that adds a tunnel number and tunnel offset, serialized under the
 * keys "tn" and "to".
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TunnelRequest extends PayloadPacket {

    @SerializedName("tn")
    @Expose
    public int tunnelNumber;
    @SerializedName("to")
    @Expose
    public int tunnelOffset;

    @Override
    public int command() {
        return 38;
    }
}
