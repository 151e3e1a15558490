package com.meituan.msc.common.utils;

/**
 * A piece of work handed on to run later, wherever a Runnable is taken through CallbackRunnable;
 * execute runs it on the calling thread.
 */
public interface DeferredTask {

    void run();

    static void execute(DeferredTask task) {
        task.run();
    }
}
