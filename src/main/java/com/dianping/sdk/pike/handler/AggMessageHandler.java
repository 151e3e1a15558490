/*
 * Fans each StatusAckPacket from the batch path out to every registered AggListener, and gives
 * fixed description, error and fail codes for it. Listeners sit in a copy-on-write list, so adding
 * or removing one during onMessage does not disturb the pass already running.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.packet.SendBean;
import com.dianping.sdk.pike.packet.StatusAckPacket;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AggMessageHandler implements BatchHandler<StatusAckPacket> {

    public interface AggListener {
        void onRelease(StatusAckPacket pack);
    }

    /**
     * addListener and removeListener ignore null, but the list is public, so adding to it directly
     * skips that check.
     */
    public List<AggListener> listeners;

    public AggMessageHandler() {
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onMessage(StatusAckPacket reply) {
        // The loop walks a snapshot of the list, so a listener added during this pass is not
        // called for this reply.
        for (AggListener listener : listeners) {
            listener.onRelease(reply);
        }
    }

    @Override
    public void onAck(int length) {
    }

    @Override
    public Class<StatusAckPacket> getMessageClass() {
        return StatusAckPacket.class;
    }

    @Override
    public String getDescription(SendBean sendBean) {
        return "agg release message";
    }

    @Override
    public int getErrorCode(SendBean sendBean) {
        return -65;
    }

    @Override
    public int getFailCode() {
        return -72;
    }

    public void addListener(AggListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(AggListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }
}
