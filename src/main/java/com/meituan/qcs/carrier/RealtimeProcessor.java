/*
 * Batches events in the same way as the normal processor, but each batch goes to an executor that
 * first stores it in the cache and then uploads it. Cached copies are deleted only on upload
 * success, so they outlive failed uploads.
 */
package com.meituan.qcs.carrier;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.cache.EventCache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class RealtimeProcessor extends BaseProcessor<CarrierEvent> {

    public EventCache cache;
    /**
     * Used only by the consumer thread; batches leave it as copies before crossing to the
     * executor.
     */
    public List<CarrierEvent> pending;
    public Executor executor;
    public ReportUploader uploader;

    public static final String TAG = "n";

    public RealtimeProcessor(@NonNull BoundedQueue<CarrierEvent> queue, @NonNull Executor executor,
                             @NonNull EventCache cache,
                             @NonNull ReportUploader uploader) {
        super("QCS-CarrierRealtimeProcessor", queue);
        this.pending = new ArrayList<>();
        this.cache = cache;
        this.executor = executor;
        this.uploader = uploader;
    }

    @Override
    public void process(@Nullable CarrierEvent item) {
        if (item != null) {
            pending.add(item);
        }
        // Flushes at five items, or on a poll timeout while anything is pending; three events
        // followed by a two-second lull send a batch of three.
        if ((item == null && pending.size() > 0) || pending.size() >= 5) {
            // Copying and then clearing gives the executor task its own batch while this thread
            // goes on filling pending.
            final List<CarrierEvent> batch = new ArrayList<>(pending);
            pending.clear();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        cache.insert2(batch);
                        uploader.uploadGrouped(batch, new UploadCallback() {
                            @Override
                            public void onSuccess(List<CarrierEvent> events) {
                                cache.deleteEvents(events);
                            }

                            // Nothing is deleted on failure, so the stored batch stays in the
                            // cache.
                            @Override
                            public void onFail() {
                                //ignored
                            }
                        });
                    } catch (Exception e) {
                        CarrierUtils.logError(TAG, e.getLocalizedMessage());
                    }
                }
            });

        }
    }
}
