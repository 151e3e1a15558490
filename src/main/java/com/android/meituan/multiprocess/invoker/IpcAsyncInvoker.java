package com.android.meituan.multiprocess.invoker;

/**
 * The work of an asynchronous cross-process call, run in the process that serves it; it hands its
 * result to the callback.
 */
public interface IpcAsyncInvoker<P, R> {
    void invoke(P param, IpcCallback<R> callback);
}
