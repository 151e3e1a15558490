/*
 * Runs caller code that may throw any Throwable and wraps the outcome in a TryResult holding
 * either the produced value or a fallback, together with the caught throwable. The static entry
 * points differ only in the condition flag, the fallback and null handling, and all funnel into
 * runOrFallback, runOrFallbackNonNull or runVoidIf. The caller then chains onError, withTag or
 * report, each of which hands the throwable (if any) to a handler or logger and returns the same
 * result, and finally reads the value or ends the chain with execute.
 */
package com.meituan.android.paybase.utils;

import com.meituan.android.paybase.common.analyse.cat.CatAnalyser;

public class SafeRunner {
    public interface ThrowingSupplier<T> {
        T run() throws Throwable;
    }

    public interface ThrowingRunnable {
        void run() throws Throwable;
    }

    public interface ExceptionHandler {
        void handleException(Throwable e);
    }

    /**
     * With condition false the supplier is never called; runOrFallback(false, s, 5) yields value 5
     * and a null throwable. When the supplier throws, the value is the fallback and the throwable
     * is kept.
     */
    public static <T> TryResult<T> runOrFallback(boolean condition, ThrowingSupplier<T> runnable, T fallback) {
        try {
            return new TryResult<T>(condition ? runnable.run() : fallback, null);
        } catch (Throwable e) {
            return new TryResult<T>(fallback, e);
        }
    }

    public static <T> TryResult<T> runOrFallbackNonNull(boolean condition, ThrowingSupplier<T> runnable, T fallback) {
        try {
            T value = condition ? runnable.run() : fallback;
            // A null result is replaced by the fallback, though the fallback itself may also be
            // null.
            value = value == null ? fallback : value;
            return new TryResult<T>(value, null);
        } catch (Throwable e) {
            return new TryResult<T>(fallback, e);
        }
    }


    public static class TryResult<T> {

        public T value;
        /**
         * Null when the call succeeded or was skipped; the handlers below act only when it is
         * non-null.
         */
        public Throwable throwable;

        public TryResult(T value, Throwable throwable) {
            this.value = value;
            this.throwable = throwable;
            if (throwable != null && PayUtils.isTestEnvironment()) {
                "CatchException:".concat(throwable.toString());
            }
        }

        public T getValue() {
            return value;
        }

        public T get() {
            return value;
        }

        public T getResult() {
            return value;
        }

        public TryResult<T> onError(ExceptionHandler handler) {
            // A null handler is ignored; the same result is returned so calls can be chained.
            if (throwable != null && handler != null) {
                handler.handleException(throwable);
            }
            return this;
        }

        public static void logError(String tag, Throwable t) {
            // Only the message is logged, not the stack trace.
            PayLogger.error(tag, t.getMessage());
        }

        public TryResult<T> withTag(String tag) {
            return onError(TagExceptionHandler.forTag(tag));
        }

        public TryResult<T> runWithTag(String tag) {
            return withTag(tag);
        }

        /**
         * Like withTag, and the exception is also reported under the tag.
         */
        public TryResult<T> report(String tag) {
            if (throwable != null) {
                // String.valueOf turns a null message into "null"; the error is reported first and
                // then logged through withTag.
                CatAnalyser.reportError(tag, String.valueOf(throwable.getMessage()));
            }
            return withTag(tag);
        }

        /**
         * Ends a chain: an exception is logged under the tag, as withTag does.
         */
        public void execute(String tag) {
            withTag(tag);
        }

        /**
         * The value, or null when the call threw.
         */
        public T getOrNull() {
            // After a failure getValue still returns the fallback: runOrDefault(throwing,
            // "x").getValue() is "x", while getOrNull() is null.
            return throwable == null ? value : null;
        }

    }

    public static <T> TryResult<T> run(ThrowingSupplier<T> runnable) {
        // The fallback is null, so a failure leaves the value null.
        return runOrFallback(true, runnable, null);
    }

    public static <T> TryResult<T> run2(ThrowingSupplier<T> runnable) {
        return run(runnable);
    }

    public static <T> TryResult<T> runOrDefault(ThrowingSupplier<T> runnable, T fallback) {
        return runOrFallback(true, runnable, fallback);
    }

    public static <T> TryResult<T> runNonNullOrDefault(ThrowingSupplier<T> runnable, T fallback) {
        // Unlike runOrDefault, a null returned without an exception is also replaced by the
        // fallback.
        return runOrFallbackNonNull(true, runnable, fallback);
    }

    public static TryResult<Throwable> runVoid(ThrowingRunnable runnable) {
        return runVoidIf(true, runnable);
    }

    public static <T> TryResult<T> runIf(boolean condition, ThrowingSupplier<T> runnable) {
        // A false condition gives a null value and no throwable, the same value a failure gives,
        // so check the throwable to tell them apart.
        return runOrFallback(condition, runnable, null);
    }

    public static TryResult<Throwable> runVoidIf(boolean condition, ThrowingRunnable runnable) {
        try {
            if (condition) {
                runnable.run();
            }
            // The value is null in both branches; only the throwable field carries the outcome.
            return new TryResult<Throwable>(null, null);
        } catch (Throwable e) {
            return new TryResult<Throwable>(null, e);
        }
    }


}
