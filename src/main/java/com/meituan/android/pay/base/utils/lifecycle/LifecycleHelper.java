/*
 * Static helpers drive the LifecycleRegistry that a LifecycleHost holds, so the host's lifecycle
 * is moved from outside. The dispatch methods feed one event each, markCreated sets the state with
 * markState, and notifyLifecycle later sends the event that matches the current state. bind hooks
 * the host to an owner's lifecycle after releasing what the host holds. destroy ends the lifecycle
 * and then calls LifecycleRegistries.removeRegistry for the host.
 */
package com.meituan.android.pay.base.utils.lifecycle;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.Lifecycle.Event;
import android.arch.lifecycle.Lifecycle.State;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.support.annotation.NonNull;

import com.meituan.android.pay.base.utils.observable.interfaces.OnDestroy;

public final class LifecycleHelper {

    public static void bind(LifecycleHost host, LifecycleOwner owner) {
        // Releasing and clearing come first, in the same order release uses, and only then is the
        // new observer added.
        host.releaseResources();
        host.clearObservers();
        // The cast makes the method reference an OnDestroy listener that calls
        // host.onLifecycleDestroyed.
        LifecycleRegistries.addObserverIfInitialized(owner, (OnDestroy) host::onLifecycleDestroyed);
    }

    public static void destroy(LifecycleHost host) {
        LifecycleRegistry registry = host.getLifecycleRegistry();
        State currState = registry.getCurrentState();
        // ON_DESTROY can only be dispatched once the registry has left INITIALIZED
        if (currState == State.INITIALIZED) {
            registry.markState(State.CREATED);
        }
        // The registry is removed only after the event is handled, so observers get ON_DESTROY
        // while the host still has its registry.
        registry.handleLifecycleEvent(Event.ON_DESTROY);
        LifecycleRegistries.removeRegistry(host);
    }

    public static void release(LifecycleHost host) {
        host.releaseResources();
        host.clearObservers();
    }

    @NonNull
    public static Lifecycle getLifecycle(LifecycleHost host) {
        // Reads the host's own registry, while getRegistry and getHostLifecycle look it up through
        // LifecycleRegistries.
        return host.getLifecycleRegistry();
    }

    public static LifecycleRegistry getRegistry(LifecycleHost host) {
        return LifecycleRegistries.getRegistry(host);
    }

    public static void dispatchOnCreate(LifecycleHost host) {
        host.getLifecycleRegistry().handleLifecycleEvent(Event.ON_CREATE);
    }

    public static void dispatchOnPause(LifecycleHost host) {
        host.getLifecycleRegistry().handleLifecycleEvent(Event.ON_PAUSE);
    }

    public static void dispatchOnResume(LifecycleHost host) {
        host.getLifecycleRegistry().handleLifecycleEvent(Event.ON_RESUME);
    }

    public static void markCreated(LifecycleHost host) {
        host.getLifecycleRegistry().markState(State.CREATED);
    }

    public static void dispatchOnStart(LifecycleHost host) {
        host.getLifecycleRegistry().handleLifecycleEvent(Event.ON_START);
    }

    public static void dispatchOnStop(LifecycleHost host) {
        host.getLifecycleRegistry().handleLifecycleEvent(Event.ON_STOP);
    }


    /**
     * Each dispatchX name forwards to its dispatchOnX method; dispatchDestroy instead runs the
     * whole destroy, registry removal included.
     */
    public static void dispatchCreate(LifecycleHost host) {
        dispatchOnCreate(host);
    }

    public static void dispatchStart(LifecycleHost host) {
        dispatchOnStart(host);
    }

    public static void dispatchResume(LifecycleHost host) {
        dispatchOnResume(host);
    }

    public static void dispatchPause(LifecycleHost host) {
        dispatchOnPause(host);
    }

    public static void dispatchStop(LifecycleHost host) {
        dispatchOnStop(host);
    }

    public static void dispatchDestroy(LifecycleHost host) {
        destroy(host);
    }

    /**
     * Saving state moves the lifecycle back to CREATED, as the support library does.
     */
    public static void dispatchSaveInstanceState(LifecycleHost host) {
        markCreated(host);
    }

    /**
     * Tells the observers the current state, which markState sets without telling them: the event
     * that leads to it brings each observer up or down to it.
     */
    public static void notifyLifecycle(LifecycleHost host) {
        LifecycleRegistry registry = host.getLifecycleRegistry();
        State state = registry.getCurrentState();
        // INITIALIZED and DESTROYED have no matching branch, so for those states nothing is
        // dispatched.
        if (state == State.CREATED) {
            registry.handleLifecycleEvent(Event.ON_CREATE);
        } else if (state == State.STARTED) {
            registry.handleLifecycleEvent(Event.ON_START);
        } else if (state == State.RESUMED) {
            registry.handleLifecycleEvent(Event.ON_RESUME);
        }
    }

    public static LifecycleRegistry getHostLifecycle(LifecycleHost host) {
        return getRegistry(host);
    }
}
