package com.meituan.android.paybase.utils;

/**
 * Simple ExceptionHandler that logs the throwable message with a given tag.
 */
public final class TagExceptionHandler implements SafeRunner.ExceptionHandler {

    public final String tag;

    public TagExceptionHandler(String tag) {
        this.tag = tag;
    }

    @Override
    public void handleException(Throwable e) {
        // Delegates to the shared logError so every tagged handler logs the same way.
        SafeRunner.TryResult.logError(tag, e);
    }

    public static SafeRunner.ExceptionHandler forTag(String tag) {
        return new TagExceptionHandler(tag);
    }
}
