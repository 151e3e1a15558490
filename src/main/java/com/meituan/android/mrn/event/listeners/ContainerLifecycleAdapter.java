package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.utils.event.EventListener;
import com.meituan.android.mrn.utils.event.EventType;

/**
 * A container lifecycle listener on the event dispatcher: lifecycle events go to
 * {@link #onEvent}, which does nothing unless overridden.
 */
public abstract class ContainerLifecycleAdapter implements ContainerLifecycle, EventListener {

    @Override
    public void onEvent(LifecycleEvent event) {
    }

    @Override
    public void dispatch(EventType type, Object event) {
        if (event instanceof LifecycleEvent) {
            onEvent((LifecycleEvent) event);
        }
    }
}
