package com.meituan.msc.common.support.java.util.concurrent;

/**
 * Result of a launch task or an asynchronous load: created pending, finished once by complete or
 * completeExceptionally.
 */
public class Future2<T> extends CompletableFuture<T> {

    public static <U> Future2<U> completedFuture(U value) {
        Future2<U> future = new Future2<>();
        future.complete(value);
        return future;
    }

    @Override
    public <U> Future2<U> newIncompleteFuture() {
        return new Future2<>();
    }
}
