/*
 * A single-method source of an Android Context, implemented by AppContextProvider.
 */
package com.meituan.msc.extern;

import android.content.Context;

/**
 * 提供一个Android的context
 */
public interface ContextProvider {

    Context getContext();
}
