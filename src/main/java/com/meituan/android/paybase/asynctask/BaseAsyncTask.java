/*
 * Requires subclasses to implement doInBackground and adds exe, which runs the task on AsyncTask's
 * shared THREAD_POOL_EXECUTOR in parallel instead of on execute's default serial executor.
 */
package com.meituan.android.paybase.asynctask;

import android.os.AsyncTask;

/**
 * An AsyncTask run on the shared thread pool through exe.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    @Override
    public abstract Result doInBackground(Params... params);

    @Override
    public void onPostExecute(Result result) {
        super.onPostExecute(result);
    }

    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> exe(Params... params) {
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }
}
