package com.meituan.android.qcsc.business.transaction.push;

import com.meituan.qcs.xchannel.push.PushCallback;
import com.meituan.qcs.xchannel.push.PushManager;
import com.meituan.qcs.xchannel.push.model.PushMessage;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Hands the order-change pushes of the channel to every registered callback: one subscription to
 * the order topic serves them all.
 */
public class PushDispatcher {

    public static final String ORDER_CHANGE_TOPIC = PushEventHub.eventName;

    public interface OrderChangeCallback {
        void onOrderChanged(PushMessage.Message message);
    }

    public static final Set<OrderChangeCallback> callbacks = new CopyOnWriteArraySet<>();

    public static final PushCallback ORDER_CHANGE_LISTENER = new PushCallback() {
        @Override
        public void onMessage(PushMessage.Message message) {
            for (OrderChangeCallback callback : callbacks) {
                callback.onOrderChanged(message);
            }
        }
    };

    /**
     * Subscribes to the order topic; subscribing again keeps the one listener.
     */
    public static void init() {
        PushManager.register(ORDER_CHANGE_TOPIC, ORDER_CHANGE_LISTENER);
    }

    public static void addCallback(OrderChangeCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public static void removeCallback(OrderChangeCallback callback) {
        callbacks.remove(callback);
    }
}
