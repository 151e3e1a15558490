package com.meituan.mmp.lib.mp.ipc;

import com.meituan.mmp.lib.mp.MMPProcess;

/**
 * A task run in a given container process. Every container process of this app is the main
 * process, so the task runs in place.
 */
public abstract class IPCTask<P, R> {

    public abstract R doInProcess(P... params) throws Exception;

    @SafeVarargs
    public final R runIn(MMPProcess process, P... params) {
        try {
            return doInProcess(params);
        } catch (Exception e) {
            return null;
        }
    }
}
