package com.meituan.android.recce.context;

import com.meituan.android.recce.exception.RecceExceptionHandler;

/**
 * What the bridge APIs need of the page that runs them.
 */
public interface RecceRuntimeContext {
    RecceExceptionHandler getExceptionHandler();

    String getBundleName();
}
