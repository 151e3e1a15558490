/*
 * Implements Logger. logOrThrow either throws a RuntimeException carrying the message or forwards
 * it to logDebug, and logThrowable prints the given stack trace to standard error. Each method
 * first asks PatchProxy whether the changeQuickRedirect hook claims the call under that method's
 * own numeric id. It runs its own body only when the hook does not.
 */
package com.meituan.android.edfu.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 控制台日志器
 * <p>
 * 实现 Logger 接口
 */
public class ConsoleLogger implements Logger {

    @Override
    public void logOrThrow(String className, String method, String value, boolean willCrash) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, so it fits the Object[]
        // handed to the patch hook.
        if (PatchProxy.isSupport(new Object[]{className, method, value, new Byte(willCrash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4573135)) {
            PatchProxy.accessDispatch(new Object[]{className, method, value, new Byte(willCrash ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, 4573135);
        } else {
            if (willCrash) {
                // With willCrash set, only value becomes the exception message. className and
                // method are dropped, and nothing is logged before the throw.
                throw new RuntimeException(value);
            } else {
                // The three strings shift into logDebug's parameters: className becomes tag,
                // method becomes value, and value becomes the third argument.
                logDebug(className, method, value);
            }
        }
    }

    @Override
    public void logThrowable(String tag, String value, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 644187)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 644187);
        } else {
            // tag and value are not used. throwable must be non-null, or this line throws
            // NullPointerException.
            throwable.printStackTrace();
        }
    }

    @Override
    public void logDebug(String tag, String value, String throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 6878236)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 6878236);
        } else {
            new StringBuilder().append(tag).append(value);
        }
    }

    @Override
    public void logInfo(String tag, String value, String throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 3394895)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 3394895);
        } else {
            new StringBuilder().append(tag).append(value);
        }
    }

    @Override
    public void logWarn(String tag, String value, String throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 62369)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 62369);
        } else {
            new StringBuilder().append(tag).append(value);
        }
    }

    @Override
    public void logError(String tag, String value, String throwable) {
        if (PatchProxy.isSupport(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 5843188)) {
            PatchProxy.accessDispatch(new Object[]{tag, value, throwable}, this, changeQuickRedirect, 5843188);
        } else {
            new StringBuilder().append(tag).append(value);
        }
    }

    /**
     * Static patch hook read by PatchProxy.isSupport at the top of every method; this class never
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
