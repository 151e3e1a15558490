/*
 * Holds the fields shared by sync-read messages: uid, device type, device id and payload byte
 * arrays, exposed both as public fields and as accessors. Subclasses supply the wire format and
 * the way the item count is found.
 */
package com.sankuai.xm.base.proto.syncread;

import com.sankuai.xm.base.proto.protobase.AbstractProtoWrapper;
import com.sankuai.xm.base.proto.protobase.BaseHeader;

public abstract class SyncReadBase<T extends BaseHeader> extends AbstractProtoWrapper<T> {

    public long uid;
    public byte deviceType;
    public String deviceId;
    public byte[][] payloads;

    /**
     * PSyncRead takes this value from its delegate's version.
     */
    public abstract int getItemCount();

    public byte getDeviceType() {
        return deviceType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public byte[][] getPayloads() {
        return payloads;
    }

    public long getUid() {
        return uid;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPayloads(byte[][] payloads) {
        this.payloads = payloads;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
