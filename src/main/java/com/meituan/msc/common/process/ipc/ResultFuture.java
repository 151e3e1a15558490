package com.meituan.msc.common.process.ipc;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;

/**
 * A result handed over from another thread: get waits until a value or an exception is set; the
 * first one set counts.
 */
public class ResultFuture {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Object value;
    private volatile Throwable error;

    public synchronized void set(Object value) {
        if (done.getCount() > 0) {
            this.value = value;
            done.countDown();
        }
    }

    public synchronized void setException(Throwable error) {
        if (done.getCount() > 0) {
            this.error = error;
            done.countDown();
        }
    }

    public Object get() throws InterruptedException, ExecutionException {
        done.await();
        if (error != null) {
            throw new ExecutionException(error);
        }
        return value;
    }
}
