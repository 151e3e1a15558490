/*
 * Defines timing calls: start and stop named spans, record a given duration, mark points, attach
 * extra data, flush pending data and write log text.
 */
package com.meituan.android.common.weaver.interfaces.tracer;

import android.support.annotation.NonNull;

import java.util.Map;

public interface Tracer {
    void start(@NonNull String label);

    void stop(@NonNull String label);

    void record(@NonNull String label, long time);

    void mark(@NonNull String point);

    void report(@NonNull Map<String, Object> extraInfo);

    void flush();

    void log(@NonNull String content);
}
