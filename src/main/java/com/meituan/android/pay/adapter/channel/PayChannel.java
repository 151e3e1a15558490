package com.meituan.android.pay.adapter.channel;

/**
 * A pay channel that a row of the pay ways ({@code model/PayRequest}) stands for. No code in the
 * tree calls anything on it: the rows only carry it.
 */
public interface PayChannel {
}
