package com.meituan.android.payrouter.adapter;

/**
 * Receives whether a route request was consumed, plus the reason message.
 */
public interface ConsumeCallback {

    /**
     * 通知消费结果
     *
     * @param isConsumed 是否被消费
     * @param message    消费信息
     */
    void onConsumed(boolean isConsumed, String message);

}
