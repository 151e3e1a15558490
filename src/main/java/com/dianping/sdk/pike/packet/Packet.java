/*
 * Base for every packet: subclasses supply the command number, data defaults to Gson JSON of the
 * object itself and payload defaults to null. Cached data text and payload bytes are stored
 * separately, read back as empty when unset, and summed by size. An optional custom header, given
 * as raw bytes or as JSON of a head bean, and a nullable packet version travel alongside.
 */
package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLogger;
import com.dianping.sdk.pike.util.GsonUtils;

public abstract class Packet {

    public Integer packetVersion;
    public byte[] customHeader;

    public String dataCache;
    public byte[] payloadCache;

    public Packet() {
        this.packetVersion = null;
    }

    public abstract int command();

    public String data() {
        return GsonUtils.toJson2(this);
    }
    public byte[] payload() {
        return null;
    }

    public byte[] getCustomHeader() {
        return customHeader;
    }

    public void setCustomHeader(byte[] header) {
        this.customHeader = header;
    }

    public void setCustomHeader(CustomHeadBean headBean) {
        // A null bean leaves any existing header untouched, and a serialization failure is only
        // logged, so the old header also survives.
        if (headBean == null)
            return;
        try {
            String headBeanStr = GsonUtils.toJsonWithArraySupport(headBean);
            customHeader = headBeanStr.getBytes();
        } catch (Exception e) {
            PikeLogger.d("SendBean", "setCustomHeader failed, " + e.getMessage());
        }
    }

    public String getDataCache() {
        return dataCache == null ? "" : dataCache;
    }

    public void setDataCache(String data) {
        this.dataCache = data;
    }

    public byte[] getPayloadCache() {
        return payloadCache == null ? new byte[0] : payloadCache;
    }

    public void setPayloadCache(byte[] payload) {
        this.payloadCache = payload;
    }

    public void updatePayload(byte[] payload) {}

    public int size() {
        // Counts bytes in the platform default charset, so cached data "ab" plus a 3-byte payload
        // gives 5.
        return getDataCache().getBytes().length + getPayloadCache().length;
    }

    public Integer getPacketVersion() {
        return packetVersion;
    }

    public void setPacketVersion(Integer packetVersion) {
        this.packetVersion = packetVersion;
    }
}
