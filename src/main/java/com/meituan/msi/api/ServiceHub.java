/*
 * Relays the container's create, resume, pause and destroy steps to every registered service, in
 * the order they were added. Because the hub is itself a LifecycleCallbacks, one hub can be
 * registered as a service of another.
 */
package com.meituan.msi.api;

import com.meituan.msi.lifecycle.LifecycleCallbacks;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The services of a container (APIs that outlive its pages): passes the container's lifecycle to
 * the ones that listen.
 */
public class ServiceHub implements LifecycleCallbacks {
    /**
     * Copy-on-write, so a service may unregister itself inside a callback without breaking the
     * loop; it still receives the step underway.
     */
    public final List<LifecycleCallbacks> services = new CopyOnWriteArrayList<>();

    public void addService(LifecycleCallbacks service) {
        // Nulls and duplicates are ignored, so each service hears each step once.
        if (service != null && !services.contains(service)) {
            services.add(service);
        }
    }

    public void removeService(LifecycleCallbacks service) {
        services.remove(service);
    }

    @Override
    public void onCreate() {
        for (LifecycleCallbacks service : services) {
            service.onCreate();
        }
    }

    @Override
    public void onResume() {
        for (LifecycleCallbacks service : services) {
            service.onResume();
        }
    }

    @Override
    public void onPause() {
        for (LifecycleCallbacks service : services) {
            service.onPause();
        }
    }

    @Override
    public void onDestroy() {
        for (LifecycleCallbacks service : services) {
            service.onDestroy();
        }
    }
}
