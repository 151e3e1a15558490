/*
 * Router stage given the name QCS-CarrierEventProcessor: it takes each event from the intake queue
 * and sends it on by its urgent flag, urgent events to the instant queue and all others to the
 * pending queue.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.Nullable;

public class CarrierEventProcessor extends BaseProcessor<CarrierEvent> {

    public BoundedQueue<CarrierEvent> instantQueue;

    public BoundedQueue<CarrierEvent> pendingQueue;

    public CarrierEventProcessor(BoundedQueue<CarrierEvent> consumerQueue,
                                 BoundedQueue<CarrierEvent> instantQueue,
                                 BoundedQueue<CarrierEvent> pendingQueue) {
        super("QCS-CarrierEventProcessor", consumerQueue);
        this.instantQueue = instantQueue;
        this.pendingQueue = pendingQueue;
    }

    @Override
    public void process(@Nullable CarrierEvent value) {
        // Null values are dropped rather than routed.
        if (value == null) {
            return;
        }

        // Only urgent is checked; the immediate flag has no effect on routing here.
        if (value.urgent) {
            instantQueue.offer(value);
        } else {
            pendingQueue.offer(value);
        }
    }
}
