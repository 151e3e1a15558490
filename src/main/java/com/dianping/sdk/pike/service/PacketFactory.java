/*
 * Builds outgoing DownPacket objects and turns raw bytes, either a tunnel response body or a plain
 * array, back into a DownPacket through PacketUtils. Each method first asks PatchProxy whether a
 * redirect handles the call, and if so returns the dispatched result instead of running its own
 * body.
 */
package com.dianping.sdk.pike.service;

import com.dianping.nvnetwork.ResponseData;
import com.dianping.sdk.pike.packet.DownPacket;
import com.dianping.sdk.pike.packet.Packet;
import com.dianping.sdk.pike.util.PacketUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * packet工厂类
 */

public class PacketFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public DownPacket createPacket(String token, Packet packet) {
        if (PatchProxy.isSupport(new Object[]{token, packet}, this, changeQuickRedirect, 5579524)) {
            return (DownPacket) PatchProxy.accessDispatch(new Object[]{token, packet}, this, changeQuickRedirect, 5579524);
        }
        DownPacket downPacket = new DownPacket(token, packet);
        // The bytes are packed from the packet that was just built, so the token and payload are
        // already set when PacketUtils reads them.
        downPacket.packedData = PacketUtils.pack(downPacket);
        return downPacket;
    }

    public DownPacket parseTunnelPacket(ResponseData responseData) {
        if (PatchProxy.isSupport(new Object[]{responseData}, this, changeQuickRedirect, 8847173)) {
            return (DownPacket) PatchProxy.accessDispatch(new Object[]{responseData}, this, changeQuickRedirect, 8847173);
        }
        // A null response gives null without unpacking; a response whose body is null is still
        // passed on to unpack.
        if (responseData == null) {
            return null;
        }
        return PacketUtils.unpack(responseData.body);
    }

    public DownPacket parseBytes(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, this, changeQuickRedirect, 9387676)) {
            return (DownPacket) PatchProxy.accessDispatch(new Object[]{bytes}, this, changeQuickRedirect, 9387676);
        }
        // The null check mirrors parseTunnelPacket, so both entry points return null rather than
        // unpacking missing input.
        if (bytes == null) {
            return null;
        }
        return PacketUtils.unpack(bytes);
    }
}
