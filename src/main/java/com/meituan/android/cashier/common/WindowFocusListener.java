/*
 * Callback for a window gaining or losing focus.
 */
package com.meituan.android.cashier.common;

/**
 * 窗口焦点变化回调，hasFocus表示是否已经聚焦
 */
public interface WindowFocusListener {
    void onWindowFocusChanged(boolean hasFocus);
}
