package com.dianping.nvtunnelkit.kit;

/**
 * Told when a request's packet was written, acknowledged or dropped.
 */
public interface PacketListener<C extends Session, S> {
    void onPacketSent(S request, C session, long elapsed, int size, byte state);

    void onPacketAcked(S request, C session, byte state);

    void onPacketDropped(S request, C session, byte state);
}
