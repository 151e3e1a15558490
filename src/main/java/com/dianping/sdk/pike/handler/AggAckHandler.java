/*
 * Turns each MessageBatchPacket into one AggBatch for the packet's biz. acceptReply logs the label
 * and then goes through onMessage, which finds the biz's receiver and copies each entry's key and
 * value into an AggItem's tag and content. Acks are ignored.
 */
package com.dianping.sdk.pike.handler;

import com.dianping.sdk.pike.PikeLog;
import com.dianping.sdk.pike.agg.AggBatch;
import com.dianping.sdk.pike.agg.AggItem;
import com.dianping.sdk.pike.agg.AggReceiverManager;
import com.dianping.sdk.pike.packet.MessageBatchPacket;
import com.dianping.sdk.pike.packet.MessageEntry;

/**
 * Takes the message batches that answer an aggregation pull (commands 29 and 30) and hands each,
 * as an AggBatch of its business, to the business's latest receiver.
 */
public class AggAckHandler implements PacketCallback<MessageBatchPacket> {

    public static final String TAG = "PikeAggAckHandler";

    @Override
    public Class<MessageBatchPacket> getMessageClass() {
        return MessageBatchPacket.class;
    }

    @Override
    public String getName() {
        return "agg pull";
    }

    @Override
    public void acceptReply(MessageBatchPacket reply, String label) {
        PikeLog.logWarnVerbose(TAG, label);
        onMessage(reply);
    }

    @Override
    public void onMessage(MessageBatchPacket reply) {
        AggBatch.AggBatchListener receiver = AggReceiverManager.getLatestReceiver(reply.biz);
        // With no receiver for the biz, the packet is dropped before any batch is built.
        if (receiver == null) {
            return;
        }
        AggBatch batch = new AggBatch();
        batch.bizId = reply.biz;
        batch.startTime = System.currentTimeMillis();
        // A null message list still yields a batch with no items and messageCount 0.
        if (reply.messages != null) {
            for (MessageEntry entry : reply.messages) {
                AggItem item = new AggItem();
                item.setTag(entry.key);
                item.setContent(entry.value);
                batch.items.add(item);
            }
        }
        batch.messageCount = batch.items.size();
        // Each reply counts as one batch. For example, a reply of 3 entries gives messageCount 3
        // and batchCount 1.
        batch.batchCount = 1;
        receiver.onBatch(batch);
    }

    @Override
    public void onAck(int length) {
    }
}
