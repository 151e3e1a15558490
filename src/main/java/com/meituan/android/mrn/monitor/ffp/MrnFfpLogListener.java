/*
 * Keeps the most recent FFP log event delivered through the Weaver registry and answers whether
 * MRN log analysis applies to it. register and unregister attach and detach this instance,
 * onLogEvent overwrites the shared field, and isMrnLogEnabled reads that field, returning false
 * until an event has arrived.
 */
package com.meituan.android.mrn.monitor.ffp;

import android.annotation.SuppressLint;
import android.support.annotation.NonNull;

import com.meituan.android.common.weaver.interfaces.Weaver;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogEvent;
import com.meituan.android.common.weaver.interfaces.profiling.FFPLogListener;

public class MrnFfpLogListener implements FFPLogListener {
    public static final String LOG_TAG = "MRNFFPLogListener";

    /**
     * Volatile so an event written on the delivering thread is visible to readers on other
     * threads; only the latest event is kept.
     */
    public volatile FFPLogEvent listener;

    public MrnFfpLogListener() {
        listener = null;
    }

    /**
     * 判断是否开启 Mrn 日志分析。
     */
    @SuppressLint("WrongConstant")
    public boolean isMrnLogEnabled() {
        if (listener == null) {
            return false;
        } else {
            // All four checks must pass; a missing startEvent or tags set yields false instead of
            // a NullPointerException.
            return listener.startEvent != null && listener.startEvent.tags != null &&
                    listener.startEvent.tags.contains("mrn") &&
                    listener.isTypeEnabled(1);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onLogEvent(@NonNull FFPLogEvent ffpLogEvent) {
        // Each event replaces the previous one outright; nothing is merged or queued.
        listener = ffpLogEvent;

    }

    public void register() {
        Weaver.getInstance().register(this, FFPLogListener.class);
    }

    public void unregister() {
        Weaver.getInstance().unregister(this, FFPLogListener.class);
    }
}
