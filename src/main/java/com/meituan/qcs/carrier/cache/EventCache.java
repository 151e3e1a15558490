package com.meituan.qcs.carrier.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.meituan.qcs.carrier.CarrierEvent;

import java.util.List;

/**
 * Keeps events until they are uploaded. Events are told apart by their tag.
 */
public interface EventCache {
    void insert2(@NonNull List<CarrierEvent> events);

    void deleteEvents(@NonNull List<CarrierEvent> events);

    /**
     * The cached events, oldest first; null when the cache cannot be read.
     */
    @Nullable
    CarrierEvent[] getEvents();
}
