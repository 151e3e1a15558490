/*
 * Computes a value through a Callable and turns any Exception it throws into a reported log entry
 * plus a fallback result instead of letting it propagate. invoke() runs successResult; on failure,
 * or when none is set, handleError reports through ThrowableWrapper and then tries errorResult,
 * returning null if that is missing or also throws. The static helpers get, getOrElse and
 * getOrDefault each build a fresh instance, set its strategies and invoke it at once. Only
 * Exception is caught, so an Error thrown by either Callable still propagates.
 */
package com.meituan.android.pay.base.utils.exception;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 安全地获取一些结果，过程中可能有异常。
 * 1. 如果没异常，则返回结果
 * 2. 如果有异常，如果指定了 onErrorResult，并且 onErrorResult 没有异常，则返回 onErrorResult 的结果
 * 3. 如果有异常，如果指定了 onErrorResult，但是 onErrorResult 有异常，则上报异常，返回 null
 * 4. 如果有异常，如果没有指定 onErrorResult，则直接上报异常，返回 null
 */
public class SafeGetter<R> {
    /**
     * Consulted by PatchProxy.isSupport in the methods that call it; the two setters skip that
     * check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 正常获取结果的策略
     */
    public Callable<R> successResult;

    /**
     * 如果正常获取结果出现异常，则尝试异常策略。
     */
    public Callable<R> errorResult;

    /**
     * Returns this so the setters and invoke can be chained in one expression.
     */
    public SafeGetter<R> setSuccessResult(final Callable<R> successResult) {
        this.successResult = successResult;

        return this;
    }

    public SafeGetter<R> setErrorResult(final Callable<R> errorResult) {
        this.errorResult = errorResult;

        return this;
    }

    /**
     * 执行结果获取策略。
     */
    public R invoke() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 3598827)) {
            return (R) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 3598827);
        }

        try {
            // A missing successResult is routed through handleError like a thrown exception, so
            // errorResult still gets its chance.
            return successResult != null ?
                    successResult.call() :
                    handleError(new IllegalStateException("no successResult"));
        } catch (final Exception e) {
            return handleError(e);
        }
    }

    public final R handleError(final Exception e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, 6194057)) {
            return (R) PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, 6194057);
        }

        if (errorResult != null) {
            try {
                // The original failure is reported before the fallback runs, so it is logged even
                // when errorResult then succeeds.
                ThrowableWrapper.wrap(e).reportWithTag("SafeGetter");
                return this.errorResult.call();
            } catch (final Exception exception) {
                // Reported under a separate tag; the original failure was already reported above,
                // so both end up in the log.
                ThrowableWrapper.wrap(exception).reportWithTag("SafeGetter_onErrorResult");
            }
        } else {
            ThrowableWrapper.wrap(e).reportWithTag("SafeGetter");
        }

        return null;
    }

    public static <R> R get(final Callable<R> successResult) {
        if (PatchProxy.isSupport(new Object[]{successResult}, null, changeQuickRedirect, 11631396)) {
            return (R) PatchProxy.accessDispatch(new Object[]{successResult}, null, changeQuickRedirect, 11631396);
        }
        // With no errorResult set, any failure is reported and null is returned.
        return new SafeGetter<R>().setSuccessResult(successResult).invoke();
    }

    public static <R> R getOrElse(final Callable<R> successResult, final Callable<R> errorResult) {
        if (PatchProxy.isSupport(new Object[]{successResult, errorResult}, null, changeQuickRedirect, 11460447)) {
            return (R) PatchProxy.accessDispatch(new Object[]{successResult, errorResult}, null, changeQuickRedirect,
                    11460447);
        }

        return new SafeGetter<R>().setSuccessResult(successResult).setErrorResult(errorResult).invoke();
    }

    public static <R> R getOrDefault(final Callable<R> successResult, final R defaultResult) {
        if (PatchProxy.isSupport(new Object[]{successResult, defaultResult}, null, changeQuickRedirect, 14733067)) {
            return (R) PatchProxy.accessDispatch(new Object[]{successResult, defaultResult}, null, changeQuickRedirect,
                    14733067);
        }
        // The fallback hands back defaultResult through defaultValue, so a failure is still
        // reported but the caller receives the default; a null default still yields null.
        return getOrElse(successResult, () -> (R) defaultValue(defaultResult));
    }

    /**
     * 原样返回默认值，供 getOrDefault 的异常策略使用
     */
    public static Object defaultValue(final Object value) throws Exception {
        if (PatchProxy.isSupport(new Object[]{value}, null, changeQuickRedirect, 4893580)) {
            return PatchProxy.accessDispatch(new Object[]{value}, null, changeQuickRedirect, 4893580);
        }
        return value;
    }

    /**
     * map 为 null 时返回 null
     */
    public static <K, V> V safeMapGet(final Map<K, V> map, K key) {

        if (PatchProxy.isSupport(new Object[]{map, key}, null, changeQuickRedirect, 2876734)) {
            return (V) PatchProxy.accessDispatch(new Object[]{map, key}, null, changeQuickRedirect, 2876734);
        }
        // A null key is passed through to map.get unchanged.
        return map != null ? map.get(key) : null;
    }
}
