/*
 * Implements every Tracer method with an empty body, so each call is accepted and ignored. It fits
 * anywhere a Tracer is required but nothing should be measured, logged or reported.
 */
package com.meituan.android.common.weaver.interfaces.tracer;

import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public class NoOpTracer implements Tracer {
    /**
     * Not read by any method here, since every body is empty.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void start(@NonNull String label) {
    }

    @Override
    public void stop(@NonNull String label) {
    }

    @Override
    public void record(@NonNull String label, long duration) {
    }

    @Override
    public void mark(@NonNull String label) {
    }

    @Override
    public void report(@NonNull Map<String, Object> customContent) {
    }

    @Override
    public void flush() {
    }

    @Override
    public void log(@NonNull String logContent) {
    }
}
