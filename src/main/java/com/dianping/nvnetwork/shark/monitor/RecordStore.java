/*
 * Keeps one OutputNetStatusData per type value in a SparseArray, so putRecord replaces any record
 * of the same type and getRecord returns null for a type never stored.
 */
package com.dianping.nvnetwork.shark.monitor;

import android.support.annotation.NonNull;
import android.util.SparseArray;

/**
 * 存储了各个业务或不同场景的质量评估数据，依赖 {@link com.dianping.nvnetwork.shark.monitor.OutputNetStatusData#type} 区分不同类型。
 */
public class RecordStore {
    /**
     * key是type，value是record
     */
    public SparseArray<OutputNetStatusData> records;

    public RecordStore() {
        this.records = new SparseArray<>(8);
    }

    public OutputNetStatusData getRecord(int type) {
        return records.get(type);
    }

    public void removeRecord(int type) {
        records.remove(type);
    }

    public void putRecord(@NonNull OutputNetStatusData record) {
        records.put(record.type, record);
    }
}
