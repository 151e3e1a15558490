/*
 * Contract for a bus that routes each message to a listener chosen by its trace tag; a listener
 * returns true once it has handled the message.
 */
package com.meituan.android.payrouter.utils.bus;

public interface MessageBus {
    boolean dispatch(Message message);

    void subscribe(String trace, MessageListener listener);

    void unsubscribe(String trace);

    boolean notifyListeners(Message message);

    void removeListener(String tag, MessageListener listener);

    interface MessageListener {
        boolean onMessage(MessageBus bus, Message message);
    }
}
