/*
 * Static relay from the Pike push channel to in-app listeners. subscribeToPush registers under
 * eventName, and notifyListeners passes each pushed string unchanged to every registered listener.
 * Listeners live in one shared HashSet, so adding the same listener twice keeps one entry, and
 * call order is unspecified.
 */
package com.meituan.android.qcsc.business.transaction.push;

import com.meituan.android.qcsc.business.ws.pike.PikeManager;

import java.util.HashSet;
import java.util.Iterator;

public class PushEventHub {

    public static String eventName = "orderChangedEvent";

    public static HashSet<OrderChangeListener> listeners = new HashSet<OrderChangeListener>();

    public interface OrderChangeListener {
        void onOrderChanged(String msg);
    }

    public static void notifyListeners(String msg) {
        if (listeners.size() > 0) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                OrderChangeListener listener = (OrderChangeListener) iterator.next();
                listener.onOrderChanged(msg);
            }
        }
    }

    public static void removeListener(OrderChangeListener orderChangeListener) {
        if (listeners != null && listeners.size() > 0) {
            listeners.remove(orderChangeListener);
        }
    }

    /**
     * A listener stays registered until removeListener is called with an equal instance.
     */
    public static void addListener(OrderChangeListener orderChangeListener) {
        listeners.add(orderChangeListener);
    }


    public static void subscribeToPush() {
        PikeManager.register(eventName, s -> {
            notifyListeners(s);
        });
    }
}
