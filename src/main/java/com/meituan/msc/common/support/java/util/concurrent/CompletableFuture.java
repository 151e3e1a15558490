package com.meituan.msc.common.support.java.util.concurrent;

/**
 * The container's CompletableFuture: a future completed by hand (complete/completeExceptionally),
 * whose derived stages keep this type.
 */
public class CompletableFuture<T> extends java.util.concurrent.CompletableFuture<T> {

    public static <U> CompletableFuture<U> completedFuture(U value) {
        CompletableFuture<U> future = new CompletableFuture<>();
        future.complete(value);
        return future;
    }

    @Override
    public <U> CompletableFuture<U> newIncompleteFuture() {
        return new CompletableFuture<>();
    }
}
