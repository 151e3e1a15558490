/*
 * Declares events a network link reports, each tagged with a link id: status changes, request
 * results, timeouts, raw received bytes and delivered packets.
 */
package com.sankuai.xm.login.net;

import com.sankuai.xm.login.net.mempool.heap.ProtoBuffer;

public interface ChannelCallback {
    void onStatusChange(int linkId, int connectionStatus);

    void onResult(int linkId, int seqId, int result);

    void onTimeout(int linkId, int lastState);

    void onMessage(int linkId, String host, byte[] data, int offset, int length);

    void deliver(int mCurrentLinkId, ProtoBuffer packet);
}
