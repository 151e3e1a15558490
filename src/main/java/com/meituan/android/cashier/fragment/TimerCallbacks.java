package com.meituan.android.cashier.fragment;

/**
 * Implemented by the screen hosting the standard cashier page: told when the order's time to pay
 * has run out.
 */
public interface TimerCallbacks {
    void onTimeout();
}
