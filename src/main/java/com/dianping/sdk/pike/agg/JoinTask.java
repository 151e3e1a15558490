/*
 * Runnable that builds a join packet of type 1 from the client's business id and this task's key,
 * then sends it through AggClient with a JoinTaskCallback that records the outcome.
 */
package com.dianping.sdk.pike.agg;

import com.dianping.sdk.pike.PikeCallback;

public class JoinTask implements Runnable {
    public final AggClient aggClient;
    public final String key;
    public final PikeCallback callback;

    public JoinTask(AggClient aggClient, String key, PikeCallback callback) {
        this.aggClient = aggClient;
        this.key = key;
        this.callback = callback;
    }

    @Override
    public void run() {
        com.dianping.sdk.pike.packet.JoinPacket joinPacket = new com.dianping.sdk.pike.packet.JoinPacket();
        joinPacket.bzId = AggClient.getConfig(aggClient).getBzId();
        joinPacket.key = this.key;
        joinPacket.type = 1;
        AggClient.sendJoin(aggClient, joinPacket, new JoinTaskCallback(this));
    }
}
