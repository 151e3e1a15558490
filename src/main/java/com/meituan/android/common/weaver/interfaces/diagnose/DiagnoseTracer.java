/*
 * Contract for a diagnostic tracer that opens, closes and cancels named spans, records spans with
 * explicit times, marks instants, and returns a tracer from withEvent and withTags so calls can
 * chain.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

import java.util.Map;

public interface DiagnoseTracer {

    void start(String tag);

    void stop(String tag);

    void startAt(String tag, long beginTime);

    void recordSpan(String tag, long beginTime, long endTime);

    DiagnoseTracer withEvent(DiagnoseEvent diagnoseEvent);

    void cancel(String name);

    DiagnoseTracer withTags(Map<String, Object> arguments);

    void finish(String tag);

    void instant(String tag);

}
