/*
 * Mutable holder for one batch of aggregated items, with timing and count fields, a text buffer
 * and its business id, message type and tunnel key; AggBatchListener receives a finished batch.
 */
package com.dianping.sdk.pike.agg;

import java.util.ArrayList;
import java.util.List;

public class AggBatch {


    public long startTime;

    public long lastFlushTime;

    public int maxSize;

    public List<AggItem> items = new ArrayList<>();

    public int batchCount;

    public int messageCount;

    public StringBuilder buffer;

    public String bizId;

    /**
     * Zeroes only the two counters; items, buffer and timestamps keep their values.
     */
    public void reset() {
        this.messageCount = 0;
        this.batchCount = 0;
    }

    public String msgType;

    public String tunnelKey;


    public AggBatch() {
        buffer = new StringBuilder();
    }

    public interface AggBatchListener {
        void onBatch(AggBatch batch);
    }
}
