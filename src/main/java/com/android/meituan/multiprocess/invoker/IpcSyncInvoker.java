package com.android.meituan.multiprocess.invoker;

/**
 * The work of a synchronous cross-process call, run in the process that serves it.
 */
public interface IpcSyncInvoker<P, R> {
    R invoke(P param);
}
