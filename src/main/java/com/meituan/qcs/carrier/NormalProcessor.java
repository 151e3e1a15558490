/*
 * Consumes events from its queue and saves them to the event cache in batches of five, flushing
 * any smaller leftover when a poll times out; it stores but does not upload.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.cache.EventCache;

import java.util.ArrayList;
import java.util.List;

public class NormalProcessor extends BaseProcessor<CarrierEvent> {

    public List<CarrierEvent> pending;
    public EventCache cache;

    public static final String TAG = "k";

    public NormalProcessor(@NonNull BoundedQueue<CarrierEvent> queue, @NonNull EventCache cache) {
        super("QCS-CarrierNormalProcessor", queue);
        this.pending = new ArrayList<>();
        this.cache = cache;
    }

    @Override
    public void process(@Nullable CarrierEvent item) {
        if (item != null) {
            pending.add(item);
        }
        if ((item == null && pending.size() > 0) || pending.size() >= 5) {
            try {
                // pending is cleared only after a successful insert, so after a failure the events
                // stay pending and are retried with the next flush.
                cache.insert2(pending);
                pending.clear();
            } catch (Exception e) {
                CarrierUtils.logError(TAG, e.getLocalizedMessage());
            }
        }
    }
}
