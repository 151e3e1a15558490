package com.meituan.android.privacy.histories;

import android.content.Context;
import android.support.annotation.NonNull;

/**
 * Keeps the history of the privacy accesses of the app, one per process.
 */
public class HistoryManager {

    public static volatile HistoryManager instance;

    @NonNull
    public final Context context;

    public HistoryManager(@NonNull Context context) {
        this.context = context;
    }

    public static HistoryManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (HistoryManager.class) {
                if (instance == null) {
                    instance = new HistoryManager(context);
                }
            }
        }
        return instance;
    }
}
