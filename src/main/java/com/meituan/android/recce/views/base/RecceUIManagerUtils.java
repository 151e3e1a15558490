/*
 * Keeps one event dispatcher per Context, created on first request, so all views sharing a context
 * reach the same receivers. The weak map lets an entry go once its context is otherwise
 * unreachable.
 */
package com.meituan.android.recce.views.base;

import android.content.Context;
import android.view.View;

import com.meituan.android.recce.events.RecceCustomEvent;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The event dispatcher of the page (context) that a view belongs to.
 */
public class RecceUIManagerUtils {
    private static final Map<Context, RecceEventDispatcher> dispatchers = new WeakHashMap<>();

    public interface EventReceiver {
        void receiveEvent(RecceCustomEvent event);
    }

    /**
     * Hands the events of views to the receivers of their page.
     */
    public static class RecceEventDispatcher {
        /**
         * Copy-on-write lets a receiver add or remove receivers during dispatchEvent without a
         * ConcurrentModificationException; each dispatch walks the list as it was when the
         * dispatch started.
         */
        private final List<EventReceiver> receivers = new CopyOnWriteArrayList<>();

        public void addReceiver(EventReceiver receiver) {
            // Duplicates are kept: a receiver added twice gets each event twice, and one remove
            // call drops one occurrence.
            receivers.add(receiver);
        }

        public void removeReceiver(EventReceiver receiver) {
            receivers.remove(receiver);
        }

        public void dispatchEvent(RecceCustomEvent event) {
            for (EventReceiver receiver : receivers) {
                receiver.receiveEvent(event);
            }
        }
    }

    public static RecceEventDispatcher getRecceEventDispatcher(Context context) {
        // WeakHashMap is not thread-safe, so the lookup and the insert of a new dispatcher happen
        // together under its lock.
        synchronized (dispatchers) {
            RecceEventDispatcher dispatcher = dispatchers.get(context);
            if (dispatcher == null) {
                dispatcher = new RecceEventDispatcher();
                dispatchers.put(context, dispatcher);
            }
            return dispatcher;
        }
    }

    public static RecceEventDispatcher getRecceEventDispatcher(View view) {
        return getRecceEventDispatcher(view.getContext());
    }
}
