/*
 * Keeps per-type queues of one-shot update listeners and fires a queue on the Android main thread.
 * addListener and removeListener hold the instance lock. dispatchUpdate moves to the main thread
 * and empties its type's queue under that same lock, then calls the taken listeners outside it. A
 * listener therefore fires once per registration and must be added again to hear a later dispatch.
 */
package com.meituan.android.qcsc.business.order.enterprise;

import android.util.SparseArray;

import com.meituan.android.qcsc.util.QcscLogger;

import java.util.LinkedList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class EnterpriseEventDispatcher {

    /**
     * Maps an event type to its pending listeners. LinkedList keeps registration order and allows
     * duplicates, so a listener added twice fires twice.
     */
    public SparseArray<LinkedList<UpdateListener>> listenersByType;

    public EnterpriseEventDispatcher() {
        listenersByType = new SparseArray<>();
    }

    public void clearAll() {
        if (listenersByType != null) {
            listenersByType.clear();
        }
    }

    public interface UpdateListener {
        void update();
    }

    public synchronized void addListener(int type, UpdateListener listener) {
        LinkedList<UpdateListener> listeners = listenersByType.get(type);
        if (listeners == null) {
            listeners = new LinkedList<>();
            listenersByType.put(type, listeners);
        }
        listeners.add(listener);
    }

    /**
     * Removes only the first matching entry; an unknown type or listener is ignored.
     */
    public synchronized void removeListener(int type, UpdateListener listener) {
        LinkedList<UpdateListener> listeners = listenersByType.get(type);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public void dispatchUpdate(final int type) {
        // One null item is emitted and handled on the main thread, so listeners always run there
        // whatever thread called dispatchUpdate.
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                subscriber.onNext(null);
            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object s) {
                        QcscLogger.info("EnterpriseEventDispatcher", "dispatcher type");
                        LinkedList<UpdateListener> targets = null;
                        // Copying and then clearing under the lock lets a listener re-register
                        // from update() into the emptied list without being called again in this
                        // pass.
                        synchronized (EnterpriseEventDispatcher.this) {
                            LinkedList<UpdateListener> listeners = listenersByType.get(type);
                            if (listeners != null) {
                                targets = new LinkedList<>(listeners);
                                listeners.clear();
                            }
                        }
                        if (targets != null) {
                            int size = targets.size();
                            // pop takes from the head, so listeners run in the order they were
                            // added. Null entries, such as those queued by preCheck2(null), are
                            // skipped.
                            for (int i = 0; i < size; i++) {
                                UpdateListener listener = targets.pop();
                                if (listener != null) {
                                    listener.update();
                                }
                            }
                        }
                    }
                });
    }

}
