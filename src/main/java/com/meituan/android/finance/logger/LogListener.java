package com.meituan.android.finance.logger;

/**
 * Receives each log entry produced by FinanceLogger as a JSON string.
 */
public interface LogListener {

    /**
     * 当被记录log时调用
     *
     * @param log 记录的log信息，JSON格式。
     */
    void onLog(String log);
}
