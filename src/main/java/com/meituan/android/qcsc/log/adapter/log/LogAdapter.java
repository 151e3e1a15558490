/*
 * Adds a single tagged-message logging call to the base adapter's init and clear lifecycle.
 */
package com.meituan.android.qcsc.log.adapter.log;

import com.meituan.android.qcsc.log.adapter.BaseLogAdapter;

/**
 * 普通日志打印适配接口
 */
public interface LogAdapter extends BaseLogAdapter {
    void log(String tag, String message);
}
