/*
 * Carries one signal-server address. marshall pushes ip, port, type and extra, then lets the base
 * packet build the bytes, and unmarshall pops them back in that same order.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

/**
 * An address of the signal server as the server lists it: ip, port, kind and extra info; a
 * batch marks the addresses that it selects.
 */
public class ProtoSignal extends ProtoPacket {
    public String ip;
    public int port;
    public int type;
    public String extra;
    /**
     * Not pushed or popped by marshall/unmarshall, and not compared by equals.
     */
    public int selectFlag;

    @Override
    public byte[] marshall() {
        pushString(ip);
        pushInt(port);
        pushInt(type);
        pushString(extra);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        // The base packet reads its part first, and the pops below must follow marshall's push
        // order exactly.
        super.unmarshall(data);
        ip = popString();
        port = popInt();
        type = popInt();
        extra = popString();
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public int getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ProtoSignal)) {
            return false;
        }
        ProtoSignal other = (ProtoSignal) o;
        // extra and selectFlag are ignored, so entries differing only there count as equal.
        return port == other.port && type == other.type && (ip == null ? other.ip == null : ip.equals(other.ip));
    }

    @Override
    public int hashCode() {
        // Uses only ip and port, both compared by equals, so equal signals hash alike; for example
        // a null ip with port 80 gives 80.
        return (ip == null ? 0 : ip.hashCode()) * 31 + port;
    }
}
