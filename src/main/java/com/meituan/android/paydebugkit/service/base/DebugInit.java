/*
 * Single-method hook for running initialization with an Android Context.
 */
package com.meituan.android.paydebugkit.service.base;

import android.content.Context;

/**
 * 初始化接口
 */
public interface DebugInit {
    void init(Context context);
}
