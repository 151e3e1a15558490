/*
 * A DiagnoseTracer that records nothing: every void method has an empty body, and both methods
 * that return a tracer hand back this same instance.
 */
package com.meituan.android.common.weaver.interfaces.diagnose;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.Map;

public final class NoopDiagnoser implements DiagnoseTracer{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void start(String name) {

    }

    @Override
    public void stop(String name) {

    }

    @Override
    public void startAt(String name, long beginTime) {

    }

    @Override
    public void recordSpan(String name, long beginTime, long endTime) {
    }


    @Override
    public DiagnoseTracer withEvent(DiagnoseEvent diagnoseEvent) {
        // Returning this keeps a chain such as withEvent(e).withTags(m).start(t) on the same no-op
        // object, so callers need no null checks.
        return this;
    }

    @Override
    public void cancel(String name) {

    }

    @Override
    public DiagnoseTracer withTags(Map<String, Object> map) {
        return this;
    }

    @Override
    public void finish(String name) {

    }

    @Override
    public void instant(String name) {

    }
}
