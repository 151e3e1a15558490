package com.meituan.msc.modules.update.metainfo;

import com.meituan.msc.modules.apploader.events.AppLoadException;

/**
 * The answer to a meta info check: the result, or the failure's message and exception.
 */
public interface MetaInfoCallback<T> {
    void onSuccess(T result);

    void onFailure(String message, AppLoadException exception);
}
