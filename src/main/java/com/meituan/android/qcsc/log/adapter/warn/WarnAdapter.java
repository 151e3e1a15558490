/*
 * Extends the base adapter with three tagged reporting calls: a warning, a warning with its cause,
 * and an error with its cause.
 */
package com.meituan.android.qcsc.log.adapter.warn;

import com.meituan.android.qcsc.log.adapter.BaseLogAdapter;

/**
 * 警告日志打印上报适配接口
 */
public interface WarnAdapter extends BaseLogAdapter {
    @Override
    void init();

    void warn(String tag, String message);

    void warnWithCause(String tag, String message, Throwable cause);

    void error(String tag, String message, Throwable cause);
}
