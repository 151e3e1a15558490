/*
 * Display contract driven by RemainingTimeCountDown: per-tick milliseconds, then the end of time.
 */
package com.meituan.android.cashier.base.view.revision;

public interface RemainingTimeListener {
    void updateTime(long millisUntilFinished);
    void showNoRemainingTime();
}
