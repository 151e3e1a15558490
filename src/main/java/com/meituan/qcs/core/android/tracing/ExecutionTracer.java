package com.meituan.qcs.core.android.tracing;

import android.os.SystemClock;
import android.util.Log;

import org.aspectj.lang.JoinPoint;

/**
 * Traces the methods that the woven aspects hand in: logs each join point's signature with the
 * time since boot.
 */
public final class ExecutionTracer {

    private static final String TAG = "ExecutionTracer";

    private static final ExecutionTracer INSTANCE = new ExecutionTracer();

    private ExecutionTracer() {
    }

    public static ExecutionTracer getInstance() {
        return INSTANCE;
    }

    public void trace(JoinPoint joinPoint) {
        if (joinPoint == null) {
            return;
        }
        Log.d(TAG, joinPoint.getSignature().toShortString() + " at " + SystemClock.elapsedRealtime());
    }
}
