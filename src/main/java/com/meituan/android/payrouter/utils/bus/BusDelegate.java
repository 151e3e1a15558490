/*
 * Lets one message bus offer a message it could not handle to other buses.
 */
package com.meituan.android.payrouter.utils.bus;

public interface BusDelegate {
    boolean tryHandle(MessageBus outBus, Message message);
}
