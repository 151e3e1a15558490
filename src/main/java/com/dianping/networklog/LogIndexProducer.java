/*
 * Hands out increasing log indexes for one name, starting again at 1 each day and persisting both
 * the counter and the day start through the storage from LogStorageHolder. restoreIndex loads both
 * values and should run first; nextIndex then checks for a day change, takes the current value and
 * writes it back at most every 200 ms, while saveIndex forces a write. All methods share index,
 * startOfDay and lastSaveTime. In each method, when PatchProxy reports support for
 * changeQuickRedirect, the call is handed to it and the rest of the body is skipped.
 */
package com.dianping.networklog;

import android.content.Context;

import com.dianping.networklog.store.LogTrace;
import com.dianping.networklog.store.TimeUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.atomic.AtomicLong;

public class LogIndexProducer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public AtomicLong index;
    public String indexKey;
    public String indexTimeKey;
    /**
     * Time of the last write from nextIndex; zero forces the next call to write.
     */
    public long lastSaveTime;
    /**
     * Zero means the day start has not been loaded yet.
     */
    public long startOfDay;

    public LogIndexProducer(String name) {
        Object[] params = {name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 5540628)) {
            PatchProxy.accessDispatch(params, this, redirect, 5540628);
            return;
        }
        this.index = new AtomicLong(1);
        // Each name has its own counter key and its own day-start key.
        this.indexKey = "key_log_index_" + name;
        this.indexTimeKey = "key_log_index_time_" + name;
    }

    public long nextIndex() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 11866313)) {
            return ((Long) PatchProxy.accessDispatch(params, this, redirect, 11866313)).longValue();
        }
        resetIndexIfNewDay();
        // The value before the increment is returned and the next one is stored: with index 5, the
        // call returns 5 and writes 6.
        long andIncrement = this.index.getAndIncrement();
        // Persist the index at most once every 200 ms
        if (TimeUtils.currentTime() - this.lastSaveTime >= 200) {
            this.lastSaveTime = TimeUtils.currentTime();
            if (LogStorageHolder.getStorage() != null) {
                LogStorageHolder.getStorage().setLong(this.indexKey, this.index.get());
            }
        }
        return andIncrement;
    }

    public synchronized boolean restoreIndex(Context context) {
        Object[] params = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 10583403)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, 10583403)).booleanValue();
        }
        LogStorageHolder.initStorage(context);
        if (LogStorageHolder.getStorage() == null) {
            return false;
        }
        // Only when both the field and storage hold zero is today's start recorded as a new day
        // start.
        if (this.startOfDay == 0 && (this.startOfDay = LogStorageHolder.getStorage().getLong(this.indexTimeKey, 0)) == 0) {
            this.startOfDay = TimeUtils.startOfDay();
            LogStorageHolder.getStorage().setLong(this.indexTimeKey, this.startOfDay);
            LogTrace.log("LogIndexProducer", "handleIndexTime: 本地没有记录时间：" + this.startOfDay);
        }
        long storedIndex = LogStorageHolder.getStorage().getLong(this.indexKey, 1);
        AtomicLong atomicLong = this.index;
        // A stored zero is treated as 1, so indexes start at 1.
        if (storedIndex == 0) {
            storedIndex = 1;
        }
        // Because the expected value is read just before, this in effect replaces the counter with
        // the stored value.
        atomicLong.compareAndSet(atomicLong.get(), storedIndex);
        return true;
    }

    public void saveIndex() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 997812)) {
            PatchProxy.accessDispatch(params, this, redirect, 997812);
        } else if (LogStorageHolder.getStorage() != null) {
            // Clearing the throttle makes the next nextIndex write again.
            this.lastSaveTime = 0;
            LogStorageHolder.getStorage().setLong(this.indexKey, this.index.get());
        }
    }

    public final synchronized void resetIndexIfNewDay() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, 14599973)) {
            PatchProxy.accessDispatch(params, this, redirect, 14599973);
        } else if (LogStorageHolder.getStorage() != null) {
            long now = TimeUtils.currentTime();
            long start = this.startOfDay;
            // Restart the index once the current time leaves the recorded day
            if (now <= start || start + 86400000 <= now) {
                Logan.WARN("logan-import", "handleIndexTime->新的一天重置日志索引 startOfDay:" + this.startOfDay + ",now:" + now + ",index:" + this.index.get(), 1, null);
                LogTrace.log("LogIndexProducer", "handleIndexTime: 新的一天" + now + ",startOfDay:" + this.startOfDay + "，index:" + this.index.get());
                this.startOfDay = TimeUtils.startOfDay();
                LogStorageHolder.getStorage().setLong(this.indexTimeKey, this.startOfDay);
                this.index.set(1);
                // Writes the restarted counter at once instead of waiting for nextIndex.
                saveIndex();
            }
        }
    }
}
