package com.dianping.sdk.pike.packet;

/**
 * A packet on the tunnel with the token it goes with: type is the packet's command, packedData
 * the bytes once packed.
 */
public class DownPacket {

    public String token;

    public Packet packet;

    public int type;

    public byte[] packedData;

    public DownPacket(String token, Packet packet) {
        this.token = token;
        this.packet = packet;
        this.type = packet == null ? 0 : packet.command();
    }
}
