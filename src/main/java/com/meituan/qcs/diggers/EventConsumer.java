package com.meituan.qcs.diggers;

import android.support.annotation.NonNull;

/**
 * Takes the events that diggers makes.
 */
public interface EventConsumer {

    /**
     * @param important an important event is kept even when the queue is over its limit.
     */
    void consume(@NonNull Event2 event, boolean important);
}
