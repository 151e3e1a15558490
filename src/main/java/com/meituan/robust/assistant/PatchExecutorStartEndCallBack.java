package com.meituan.robust.assistant;

/**
 * Told when a patch run starts and when it has ended, whatever its result.
 */
public interface PatchExecutorStartEndCallBack {

    void start();

    void end();
}
