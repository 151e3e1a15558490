/*
 * Receives each FFPLogEvent as a non-null argument and is marked to run on a worker thread.
 */
package com.meituan.android.common.weaver.interfaces.profiling;

import android.support.annotation.NonNull;
import android.support.annotation.WorkerThread;

public interface FFPLogListener {

    @WorkerThread
    void onLogEvent(@NonNull FFPLogEvent ffpLogEvent);
}
