/*
 * Holds one Throwable, possibly null, and offers three ways to act on it: a caller-supplied
 * Action1, the local PayLog error log, or PayLogger under a tag. Each of these does nothing when
 * the wrapped throwable is null, so wrap() can be called on any value without checking it first.
 */
package com.meituan.android.pay.base.utils.exception;

import android.text.TextUtils;

import com.meituan.android.pay.base.utils.log.PayLog;
import com.meituan.android.paybase.utils.PayLogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.functions.Action1;

/**
 * 包装异常，便于处理与上报。
 */
public class ThrowableWrapper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * May be null; each handling method checks it before use.
     */
    public Throwable throwable;

    public ThrowableWrapper(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, 2497343)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, 2497343);
            return;
        }

        this.throwable = throwable;
    }

    /**
     * 包装一个异常
     */
    public static ThrowableWrapper wrap(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, 306129)) {
            return (ThrowableWrapper) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect,
                    306129);
        }
        return new ThrowableWrapper(throwable);
    }

    /**
     * 调用方指定上报方法
     *
     * @param consumer 上报策略
     */
    public void handle(final Action1<Throwable> consumer) {
        if (PatchProxy.isSupport(new Object[]{consumer}, this, changeQuickRedirect, 1905031)) {
            PatchProxy.accessDispatch(new Object[]{consumer}, this, changeQuickRedirect, 1905031);
            return;
        }

        // A null consumer is ignored rather than treated as an error.
        if (throwable != null && consumer != null) {
            consumer.call(throwable);
        }
    }

    /**
     * 使用本地日志上报异常
     */
    public void logError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 45584)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 45584);
            return;
        }
        if (throwable != null) {
            // Logged under the fixed tag "exception" with an empty message, so the throwable
            // itself carries all of the detail.
            PayLog.logError("exception", "", throwable);
        }
    }

    /**
     * 使用特定的tag上报
     *
     * @param tag 上报的异常标签
     */
    public void reportWithTag(final String tag) {
        if (PatchProxy.isSupport(new Object[]{tag}, this, changeQuickRedirect, 360047)) {
            PatchProxy.accessDispatch(new Object[]{tag}, this, changeQuickRedirect, 360047);
            return;
        }
        // An empty or null tag suppresses the report.
        if (throwable != null && !TextUtils.isEmpty(tag)) {
            // Only getMessage() is sent, not the stack trace; a throwable without a message sends
            // null as the text.
            PayLogger.error(tag, throwable.getMessage());
        }
    }

}
