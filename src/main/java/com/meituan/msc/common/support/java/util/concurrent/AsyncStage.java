/*
 * Declares a chainable stage of an asynchronous computation over a result of type T, where each
 * operation returns a new AsyncStage so calls can be strung together. The operations differ in
 * what the callback receives: the value, the value together with a Throwable, two values from two
 * stages, or nothing. They also differ in whether an Executor is passed. toFuture converts the
 * stage to a Future2. No state or behaviour is fixed here; implementations supply all of it.
 */
package com.meituan.msc.common.support.java.util.concurrent;

import com.meituan.msc.common.support.java.util.function.BiAction;
import com.meituan.msc.common.support.java.util.function.BiValueFunction;
import com.meituan.msc.common.support.java.util.function.ValueConsumer;
import com.meituan.msc.common.support.java.util.function.ValueFunction;

import java.util.concurrent.Executor;

public interface AsyncStage<T> {
  <U> AsyncStage<U> thenMap(ValueFunction<? super T, ? extends U> fn);

  <U> AsyncStage<U> handle(BiValueFunction<? super T, Throwable, ? extends U> fn);

  /**
   * The consumer returns nothing, so the resulting stage is typed Void and carries no value
   * further down the chain.
   */
  AsyncStage<Void> acceptResult(ValueConsumer<? super T> action);

  <U> AsyncStage<U> thenComposeAsync(ValueFunction<? super T, ? extends AsyncStage<U>> fn, Executor executor);

  /**
   * Keeps the result type T unchanged while converting to a Future2.
   */
  Future2<T> toFuture();

  <U, V> AsyncStage<V> thenCombine(AsyncStage<? extends U> other,
      BiValueFunction<? super T, ? super U, ? extends V> fn);

  /**
   * The returned stage is still typed T, so the action sees the value and the Throwable without
   * changing the result type; the Executor decides where the action runs.
   */
  AsyncStage<T> whenCompleteAsync(BiAction<? super T, ? super Throwable> action, Executor executor);

  <U> AsyncStage<U> thenFlatMap(ValueFunction<? super T, ? extends AsyncStage<U>> fn);

  AsyncStage<Void> runAfterCompletion(Runnable action);

  AsyncStage<Void> runAsyncOn(Runnable action, Executor executor);

  <U> AsyncStage<U> thenApply(ValueFunction<? super T, ? extends U> fn);

  <U> AsyncStage<U> applyToEitherAsync(AsyncStage<? extends T> other, ValueFunction<? super T, U> fn,
      Executor executor);

  <U, V> AsyncStage<V> thenCombineAsync(AsyncStage<? extends U> other,
      BiValueFunction<? super T, ? super U, ? extends V> fn,
      Executor executor);

  /**
   * The function maps a Throwable to a value of type T, so the stage's result type stays the same.
   */
  AsyncStage<T> exceptionally(ValueFunction<Throwable, ? extends T> fn);

  <U> AsyncStage<U> applyToEitherSafe(AsyncStage<? extends T> other, ValueFunction<? super T, U> fn);

  <U> AsyncStage<U> thenCompose(ValueFunction<? super T, ? extends AsyncStage<U>> fn);

  /**
   * Neither stage's value reaches the action: other is typed AsyncStage<?> and the action is a
   * plain Runnable, giving a Void stage.
   */
  AsyncStage<Void> runAfterBothSafe(AsyncStage<?> other,
      Runnable action);

  AsyncStage<T> whenCompleteSafe(BiAction<? super T, ? super Throwable> action);

  AsyncStage<Void> acceptEitherSafe(AsyncStage<? extends T> other,
      ValueConsumer<? super T> action);

  AsyncStage<Void> runAfterEitherAsync(AsyncStage<?> other, Runnable action, Executor executor);

  /**
   * In the either-variants, other must produce a subtype of T because one consumer has to accept a
   * value of either stage's type.
   */
  AsyncStage<Void> acceptEither(
          AsyncStage<? extends T> other, ValueConsumer<? super T> action);

  AsyncStage<T> whenComplete(BiAction<? super T, ? super Throwable> action);

  AsyncStage<Void> runAsync(Runnable action);

  <U> AsyncStage<U> handleSafe(BiValueFunction<? super T, Throwable, ? extends U> fn);

  <U, V> AsyncStage<V> thenCombineWith(AsyncStage<? extends U> other,
      BiValueFunction<? super T, ? super U, ? extends V> fn);

  AsyncStage<Void> thenAccept(ValueConsumer<? super T> action);

  <U> AsyncStage<U> handleAsync(BiValueFunction<? super T, Throwable, ? extends U> fn,
      Executor executor);

  AsyncStage<Void> runAfterAny(AsyncStage<?> other, Runnable action);

  AsyncStage<Void> runAfterBothAsync(AsyncStage<?> other, Runnable action, Executor executor);

  AsyncStage<Void> runAfterEither(AsyncStage<?> other, Runnable action);

  <U> AsyncStage<Void> thenAcceptBoth(AsyncStage<? extends U> other,
      BiAction<? super T, ? super U> action);

  <U> AsyncStage<Void> thenAcceptBothAsync(AsyncStage<? extends U> other,
      BiAction<? super T, ? super U> action,
      Executor executor);

  <U> AsyncStage<U> applyToEither(
          AsyncStage<? extends T> other, ValueFunction<? super T, U> fn);

  AsyncStage<Void> thenAcceptAsync(ValueConsumer<? super T> action, Executor executor);

  AsyncStage<Void> runAfterBoth(AsyncStage<?> other, Runnable action);

  /**
   * Takes the same arguments as acceptEither plus the Executor that runs the consumer.
   */
  AsyncStage<Void> acceptEitherAsync(AsyncStage<? extends T> other,
      ValueConsumer<? super T> action, Executor executor);

  <U> AsyncStage<Void> thenAcceptBothOn(AsyncStage<? extends U> other,
      BiAction<? super T, ? super U> action);

  <U> AsyncStage<U> thenMap(ValueFunction<? super T, ? extends U> fn, Executor executor);
}
