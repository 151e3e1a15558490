package com.meituan.android.paybase.asynctask;

/**
 * The pay library's background task, run on the shared thread pool through exe.
 */
public abstract class PayAsyncTask<Params, Progress, Result> extends BaseAsyncTask<Params, Progress, Result> {
}
