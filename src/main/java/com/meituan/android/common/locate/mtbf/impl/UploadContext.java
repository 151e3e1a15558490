package com.meituan.android.common.locate.mtbf.impl;

import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * One upload and the ways to send it, tried in the order they were inserted until one succeeds.
 * The time of the last success is kept in the preferences.
 */
public class UploadContext<T> {
    public static final String KEY_LAST_UPLOAD = "crash_last_upload_time";
    private final T mData;
    private final SharedPreferences mPrefs;
    private final List<Strategy<T>> mStrategies = new ArrayList<>();

    /** A way to send the upload; answers whether the server took it. */
    public interface Strategy<T> {
        boolean upload(T data) throws Exception;
    }

    public UploadContext(T data, SharedPreferences prefs) {
        mData = data;
        mPrefs = prefs;
    }

    public void insertStrategy(Strategy<T> strategy) {
        if (strategy != null) {
            mStrategies.add(strategy);
        }
    }

    public boolean doStrategy() throws Exception {
        Exception failure = null;
        for (Strategy<T> strategy : mStrategies) {
            boolean uploaded;
            try {
                uploaded = strategy.upload(mData);
            } catch (Exception e) {
                failure = e;
                continue;
            }
            if (uploaded) {
                if (mPrefs != null) {
                    mPrefs.edit().putLong(KEY_LAST_UPLOAD, ClockProxy.currentTimeMillis()).apply();
                }
                return true;
            }
        }
        if (failure != null) {
            throw failure;
        }
        return false;
    }
}
