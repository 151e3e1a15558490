package com.meituan.android.mrn.event.listeners;

import com.meituan.android.mrn.container.ComponentInfo;
import com.meituan.android.mrn.router.SceneInfo2;
import com.meituan.android.mrn.utils.event.EventType;

/**
 * Listens to a container's lifecycle: the event names the container's component and its page.
 */
public interface ContainerLifecycle {

    EventType CONTAINER_EVENT = new EventType("MRNContainerLifecycle");

    /** A page is routed to: the event names the component opening it and the page's scene. */
    EventType ROUTE_EVENT = new EventType("MRNContainerRoute");

    void onEvent(LifecycleEvent event);

    class LifecycleEvent {
        private final ComponentInfo context;
        private final SceneInfo2 container;

        public LifecycleEvent(ComponentInfo context, SceneInfo2 container) {
            this.context = context;
            this.container = container;
        }

        public ComponentInfo getContext() {
            return context;
        }

        public SceneInfo2 getContainer() {
            return container;
        }
    }
}
