/*
 * Relays engine task lifecycle callbacks to every listener held in one static copy-on-write list,
 * so one dispatcher object serves as the fan-out point for all registered EngineEventListener
 * implementations. Listeners join and leave through addListener and removeListener. Each callback
 * walks the list in registration order and passes its arguments through unchanged. Every method
 * first asks PatchProxy whether to hand the call to accessDispatch; when it says yes, the local
 * body is skipped. Exceptions thrown by a listener are caught and discarded inside the dispatcher
 * and never reach the caller.
 */
package com.sankuai.waimai.alita.core.engine;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 将事件依次分发给所有已注册的 EngineEventListener
 */
public class ListenerDispatcher implements EngineEventListener {

    /**
     * Filled lazily by getInstance. The class also keeps its implicit public constructor, and any
     * object built that way still dispatches to the same static list.
     */
    public static ListenerDispatcher instance;
    /**
     * Static handle passed into every PatchProxy.isSupport and accessDispatch call in this class,
     * in both the static getInstance and the instance callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static and copy-on-write, so listeners may add or remove themselves during dispatch. With
     * the snapshot loops below, a listener added mid-dispatch is reached from the next event on.
     */
    public static CopyOnWriteArrayList<EngineEventListener> listeners = new CopyOnWriteArrayList<>();

    public static ListenerDispatcher getInstance() {
        // getInstance is static, so it passes null as the target object and an empty argument
        // array. If isSupport returns true, whatever accessDispatch returns is cast and returned
        // in place of the lazily created instance.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, 6336696)) {
            return (ListenerDispatcher) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, 6336696);
        }
        // The outer null check skips the lock once the instance exists. The inner check, made
        // while holding the lock, stops two threads that both saw null from each creating an
        // object.
        if (instance == null) {
            synchronized (ListenerDispatcher.class) {
                if (instance == null) {
                    instance = new ListenerDispatcher();
                }
            }
        }
        return instance;
    }

    @Override
    public void onPrepare(String taskKey, int processCode, boolean isResourceTask) {
        // The boolean goes into the argument array as a Byte, 1 for true and 0 for false. For
        // example, ("k", 3, true) becomes {"k", 3, (byte) 1}.
        Object[] objArr = {taskKey, Integer.valueOf(processCode), Byte.valueOf(isResourceTask ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 16088201)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 16088201);
            return;
        }
        // The try surrounds the whole loop, so if the second of three listeners throws, the third
        // is not called for this event and the caller sees nothing. Only Exception is caught, so
        // an Error still propagates.
        try {
            for (EngineEventListener listener : listeners) {
                listener.onPrepare(taskKey, processCode, isResourceTask);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onStart(String taskKey, int processCode, boolean isResourceTask) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode), Byte.valueOf(isResourceTask ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // Each callback passes its own integer to isSupport and accessDispatch, so the check is
        // made separately for each method.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14992428)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14992428);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onStart(taskKey, processCode, isResourceTask);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onError(String taskKey, int processCode) {
        // Error, cancel, retry, timeout and skip carry no isResourceTask flag, so their argument
        // arrays hold only the key and the boxed code.
        Object[] objArr = {taskKey, Integer.valueOf(processCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13900187)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13900187);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onError(taskKey, processCode);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onFinish(String taskKey, int processCode, boolean isResourceTask, Map<String, String> extraInfo) {
        // The map is appended after the three values the other flag-carrying callbacks pass,
        // giving a four-element array.
        Object[] objArr = {taskKey, Integer.valueOf(processCode), Byte.valueOf(isResourceTask ? (byte) 1 : (byte) 0), extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2760761)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2760761);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                // extraInfo is handed to every listener as the same map reference, so if the map
                // is mutable, a change made by one listener is visible to the listeners after it
                // in the list.
                listener.onFinish(taskKey, processCode, isResourceTask, extraInfo);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onCancel(String taskKey, int processCode) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 13220423)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 13220423);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onCancel(taskKey, processCode);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onRetry(String taskKey, int processCode) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10681231)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10681231);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onRetry(taskKey, processCode);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onTimeout(String taskKey, int processCode) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 10963788)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 10963788);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onTimeout(taskKey, processCode);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onSuccess(String taskKey, int processCode, boolean isResourceTask) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode), Byte.valueOf(isResourceTask ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 4497491)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 4497491);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onSuccess(taskKey, processCode, isResourceTask);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onUpdate(String taskKey, int processCode, boolean isResourceTask) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode), Byte.valueOf(isResourceTask ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 5141319)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 5141319);
            return;
        }
        try {
            // Listeners run synchronously on the calling thread, so a slow listener delays both
            // the rest of the list and the code that raised the event.
            for (EngineEventListener listener : listeners) {
                listener.onUpdate(taskKey, processCode, isResourceTask);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onSkip(String taskKey, int processCode) {
        Object[] objArr = {taskKey, Integer.valueOf(processCode)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 14245833)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 14245833);
            return;
        }
        try {
            for (EngineEventListener listener : listeners) {
                listener.onSkip(taskKey, processCode);
            }
        } catch (Exception unused) {
        }
    }

    public void addListener(EngineEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 7364337)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 7364337);
            return;
        }
        // A null listener is ignored here, which keeps the dispatch loops from ever calling a
        // method on a null element.
        if (listener != null) {
            // add appends even when the listener is already present, so registering the same
            // object twice makes it receive each event twice.
            listeners.add(listener);
        }
    }

    public void removeListener(EngineEventListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, 2009510)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, 2009510);
            return;
        }
        if (listener != null) {
            // remove takes out only the first entry equal to the argument. A listener added twice
            // still gets events once after one removal, and removing a listener that is not
            // registered changes nothing.
            listeners.remove(listener);
        }
    }
}
