/*
 * Turns an attempt count into a delay; implementations choose the curve.
 */
package com.meituan.qcs.xchannel.websocket.connection;

public interface BackoffStrategy {
    long getDelay(int i);
}
