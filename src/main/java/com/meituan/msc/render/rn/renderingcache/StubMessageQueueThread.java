/*
 * MessageQueueThread whose methods do nothing: posted and delayed runnables are dropped, queries
 * return null or false and assertions never fail, letting code that needs a queue thread run
 * without one.
 */
package com.meituan.msc.render.rn.renderingcache;

import android.os.Looper;

import com.meituan.msc.jse.bridge.queue.MessageQueueThread;
import com.meituan.msc.jse.bridge.queue.MessageQueueThreadPerfStats;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * 空实现的 MessageQueueThread，所有操作均不执行
 */
public class StubMessageQueueThread implements MessageQueueThread {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Looper getLooper() {
        return null;
    }

    @Override
    public void runOnQueue(Runnable runnable) {

    }

    @Override
    public void runOnQueueDelay(Runnable runnable, long l) {

    }

    @Override
    public <T> Future<T> callOnQueue(Callable<T> callable) {
        // Returns no Future, so a caller waiting on a result must handle null.
        return null;
    }

    @Override
    public void quitSynchronous() {

    }

    @Override
    public void assertIsOnThread() {

    }

    @Override
    public void assertIsOnThread(String s) {

    }

    @Override
    public boolean isOnThread() {
        // Always false, so callers branching on thread identity take the off-thread path.
        return false;
    }

    @Override
    public void removeCallbacks(Runnable runnable) {

    }

    @Override
    public void removeCallbacksAndMessages(Object o) {

    }

    @Override
    public MessageQueueThreadPerfStats getPerfStats() {
        return null;
    }

    @Override
    public void resetPerfStats() {

    }
}
