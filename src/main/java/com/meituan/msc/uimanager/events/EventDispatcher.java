package com.meituan.msc.uimanager.events;

import android.support.annotation.Nullable;
import android.util.SparseArray;

import com.meituan.msc.jse.bridge.ReactApplicationContext;
import com.meituan.msc.jse.bridge.UiThreadUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Queues the events of a page's views and sends them to JS on the UI thread through the
 * registered emitter. Listeners see every event as it comes in; a queued event of the same view,
 * name and coalescing key is replaced by the newer one instead of being sent twice.
 */
public class EventDispatcher {
    /**
     * The emitter that events go to, registered by the UI manager.
     */
    public static final int DEFAULT_EMITTER = 1;

    public final ReactApplicationContext reactContext;
    private final SparseArray<RCTEventEmitter> emitters = new SparseArray<>();
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<DispatchListener> dispatchListeners = new CopyOnWriteArrayList<>();
    private final Object queueLock = new Object();
    private final ArrayList<Event> eventQueue = new ArrayList<>();
    private boolean dispatching = true;
    private boolean dispatchScheduled;
    private final Runnable dispatchRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (queueLock) {
                dispatchScheduled = false;
                if (!dispatching) {
                    return;
                }
            }
            sendQueuedEvents();
        }
    };

    public EventDispatcher(ReactApplicationContext reactContext) {
        this.reactContext = reactContext;
    }

    public EventDispatcher(ReactApplicationContext reactContext, @Nullable RCTEventEmitter eventEmitter) {
        this(reactContext);
        // Kept in this dispatcher's own table, not through registerEventEmitter, which a
        // forwarding subclass hands on to another dispatcher.
        if (eventEmitter != null) {
            emitters.put(DEFAULT_EMITTER, eventEmitter);
        }
    }

    public void dispatchEvent(Event event) {
        for (EventListener listener : listeners) {
            listener.onEventDispatch(event);
        }
        postEvent(event);
    }

    public void postEvent(Event event) {
        boolean schedule;
        synchronized (queueLock) {
            Event dropped = null;
            if (event.canCoalesce()) {
                for (int i = 0; i < eventQueue.size(); i++) {
                    Event queued = eventQueue.get(i);
                    if (queued.getViewTag() == event.getViewTag()
                            && queued.getCoalescingKey() == event.getCoalescingKey()
                            && queued.getEventName().equals(event.getEventName())) {
                        Event kept = event.coalesce(queued);
                        dropped = kept == queued ? event : queued;
                        eventQueue.set(i, kept);
                        break;
                    }
                }
            }
            if (dropped == null) {
                eventQueue.add(event);
            } else {
                dropped.dispose();
            }
            schedule = claimDispatch(dispatching);
        }
        if (schedule) {
            UiThreadUtil.runOnUiThread(dispatchRunnable);
        }
    }

    /**
     * Sends every queued event to the emitter and frees it. Without an emitter the events are
     * dropped.
     */
    public void dispatchAllEvents() {
        sendQueuedEvents();
    }

    /**
     * The queue's own flush, which the scheduled dispatch runs: a subclass that hands
     * dispatchAllEvents on to another dispatcher still sends what was posted to it.
     */
    private void sendQueuedEvents() {
        ArrayList<Event> events;
        synchronized (queueLock) {
            if (eventQueue.isEmpty()) {
                return;
            }
            events = new ArrayList<>(eventQueue);
            eventQueue.clear();
        }
        RCTEventEmitter emitter = getEventEmitter();
        for (Event event : events) {
            if (emitter != null) {
                event.dispatch(emitter);
            }
            event.dispose();
        }
        for (DispatchListener listener : dispatchListeners) {
            listener.onBatchEventDispatched();
        }
    }

    public void clearEvents() {
        ArrayList<Event> events;
        synchronized (queueLock) {
            events = new ArrayList<>(eventQueue);
            eventQueue.clear();
        }
        for (Event event : events) {
            event.dispose();
        }
    }

    public void registerEventEmitter(int type, RCTEventEmitter eventEmitter) {
        emitters.put(type, eventEmitter);
    }

    public void unregisterEventEmitter(int type) {
        emitters.remove(type);
    }

    @Nullable
    public RCTEventEmitter getEventEmitter() {
        return emitters.get(DEFAULT_EMITTER);
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    public void addDispatchListener(DispatchListener listener) {
        dispatchListeners.add(listener);
    }

    public void removeDispatchListener(DispatchListener listener) {
        dispatchListeners.remove(listener);
    }

    /**
     * Queued events wait until dispatching starts again.
     */
    public void stopDispatching() {
        synchronized (queueLock) {
            dispatching = false;
        }
    }

    public void startDispatching() {
        boolean schedule;
        synchronized (queueLock) {
            dispatching = true;
            schedule = claimDispatch(!eventQueue.isEmpty());
        }
        if (schedule) {
            UiThreadUtil.runOnUiThread(dispatchRunnable);
        }
    }

    /** Under queueLock: whether the caller posts the dispatch, which is wanted and not yet posted. */
    private boolean claimDispatch(boolean wanted) {
        boolean schedule = wanted && !dispatchScheduled;
        if (schedule) {
            dispatchScheduled = true;
        }
        return schedule;
    }

    /**
     * The host screen is gone: nothing is dispatched from then on; queued events wait.
     */
    public void onHostDestroy() {
        stopDispatching();
    }

    /**
     * Drops the queued events, the listeners and the emitters.
     */
    public void releaseResources() {
        shutdown();
        emitters.clear();
    }

    public void shutdown() {
        stopDispatching();
        clearEvents();
        listeners.clear();
        dispatchListeners.clear();
    }
}
