/*
 * Hands out increasing log indexes from a process-wide AtomicLong that starts at 1. loadIndex
 * replaces it with the value stored under sp_key_log_index. Each nextIndex writes the incremented
 * counter back when LoganConfig allows preference access.
 */
package com.dianping.networklog.store;

import android.support.annotation.VisibleForTesting;

import com.dianping.networklog.Logan;
import com.dianping.networklog.LoganConfig;

import java.util.concurrent.atomic.AtomicLong;

/**
 * 保存log自增Index到sp，记录和读取。
 */
public class LogIndex {

    @VisibleForTesting
    public final static AtomicLong index = new AtomicLong(1L);

    public static void loadIndex() {
        long old = index.get();
        long i = PrefsHelper.getLong(Logan.getContext(), "sp_key_log_index");
        // compareAndSet only applies the loaded value if no nextIndex ran between the read and the
        // swap, so a concurrent increment is not overwritten.
        index.compareAndSet(old, i);
    }

    public static long nextIndex() {
        // Returns the value before incrementing, so the saved value is the next index to be
        // issued.
        long i = index.getAndIncrement();
        saveIndex();
        return i;
    }

    public static void saveIndex() {
        if (LoganConfig.isBabelSpEnabled()) {
            PrefsHelper.putLong(Logan.getContext(), "sp_key_log_index", index.get());
        }
    }

}
