package com.meituan.android.paybase.asynctask;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * The executor that pay background work shares (the one {@link BaseAsyncTask} runs on).
 */
public final class PayExecutorProvider {

    private PayExecutorProvider() {
    }

    public static Executor getPayExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
