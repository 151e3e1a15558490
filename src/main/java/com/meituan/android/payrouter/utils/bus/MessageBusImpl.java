/*
 * Routes each message by its trace tag to that tag's listener store, then to the parent bus, and
 * queues it under the tag if neither handles it. Subscribing to a tag replays that tag's queue. A
 * queued message leaves the queue once this bus or the parent reports it handled. Only the queue
 * map is saved to a Bundle and restored from one; listeners must subscribe again.
 */
package com.meituan.android.payrouter.utils.bus;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.paybase.utils.CollectionUtils;
import com.meituan.android.payrouter.remake.base.SaveStateCreateCallback;
import com.meituan.android.payrouter.remake.manager.LatestValueStore;
import com.meituan.android.payrouter.remake.manager.ValueStore;
import com.meituan.android.payrouter.utils.save.Save;
import com.meituan.android.payrouter.utils.save.SaveInstanceHelper;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MessageBusImpl implements MessageBus, SaveStateCreateCallback {
    public Map<String, ValueStore<MessageListener>> listeners;
    public @Save Map<String, List<Message>> queuedMessages;
    public BusDelegate parentBus;

    public MessageBusImpl() {
        queuedMessages = new HashMap<>();
        listeners = new HashMap<>();
    }

    public MessageBusImpl(BusDelegate parent) {
        queuedMessages = new HashMap<>();
        listeners = new HashMap<>();
        this.parentBus = parent;
    }

    @Override
    public boolean dispatch(Message message) {
        // let this bus and the other buses try before keeping the message for later
        if (deliver(message)) return true;
        queueMessage(message);
        return false;
    }

    /**
     * Offers the message to this bus's listeners, then to the other buses; true when one handled it.
     */
    private boolean deliver(Message message) {
        // The parent bus is asked only when this bus has no store for the tag or its listener
        // returns false.
        return notifyListeners(message) || (parentBus != null && parentBus.tryHandle(this, message));
    }

    @Override
    public void subscribe(String trace, MessageListener listener) {
        if (TextUtils.isEmpty(trace)) return;
        // Flushing right after registering lets messages dispatched before any listener existed
        // reach this new one.
        getOrCreateListeners(trace).addDefaultValue(listener);
        flushQueuedMessages(trace);
    }

    @Override
    public void removeListener(String tag, MessageListener listener) {
        if (TextUtils.isEmpty(tag)) return;
        getOrCreateListeners(tag).removeValue(listener);
    }

    @Override
    public boolean notifyListeners(Message message) {
        // Reporting null or empty-tag messages as handled makes dispatch return true for them, so
        // they are never queued.
        if (message == null) return true;
        String tag = message.trace();
        if (TextUtils.isEmpty(tag)) return true;
        ValueStore<MessageListener> store = listeners.get(tag);
        if (store != null) {
            // Only one listener gets the message, the one the store resolves, and its boolean
            // result decides whether the message counts as handled.
            MessageListener listener = store.resolveValue(true);
            return listener.onMessage(this, message);
        }
        return false;
    }

    public final ValueStore<MessageListener> getOrCreateListeners(String tag) {
        ValueStore<MessageListener> store = listeners.get(tag);
        if (store == null) {
            store = new LatestValueStore<>(MessageListener.class);
            listeners.put(tag, store);
        }
        return store;
    }

    /**
     * Each queued message for the tag is offered to this bus's listeners and then the other buses,
     * and it leaves the queue when one of them reports it handled.
     */
    public void flushQueuedMessages(String tag) {
        if (TextUtils.isEmpty(tag)) return;
        List<Message> messages = getOrCreateQueue(tag);
        // Unhandled messages stay in their order. For example, if only the second of three queued
        // messages is handled, the first and third remain.
        CollectionUtils.removeIf(messages, this::deliver);
    }

    public final void queueMessage(Message message) {
        if (message == null) return;
        String tag = message.trace();
        if (TextUtils.isEmpty(tag)) return;
        getOrCreateQueue(tag).add(message);
    }

    public final List<Message> getOrCreateQueue(String tag) {
        List<Message> queue = queuedMessages.get(tag);
        if (queue == null) {
            queue = new LinkedList<>();
            queuedMessages.put(tag, queue);
        }
        return queue;
    }

    @Override
    public void unsubscribe(String trace) {
        if (TextUtils.isEmpty(trace)) return;
        // The tag's store stays in the map after this; only its contents are affected.
        getOrCreateListeners(trace).unsubscribe();
    }

    @Override
    public void onCreate(Bundle state) {
        // This fills the @Save fields of this instance from the bundle.
        SaveInstanceHelper.restoreFields(state, this, getClass());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        SaveInstanceHelper.saveFields(outState, this, getClass());
    }

}
