package com.sankuai.xm.base.proto.protobase;

/**
 * A packet whose message id is a string.
 */
public class ExtendedProtoPacket extends ProtoPacket {
    public String msgId;
    public String extraInfo;

    /** The packet's uri is its header's version field. */
    public void setUri(int uri) {
        setVersion(uri);
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }
}
