/*
 * A single back-key hook that returns a boolean to its caller.
 */
package com.meituan.android.payrouter.remake.base;

/**
 * 处理返回事件的处理者
 */
public interface BackPressListener {
    boolean onBackPressed();
}
