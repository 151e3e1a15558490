/*
 * A weak map links container views to their controllers. setController registers a controller, and
 * every find method walks from the given view up through its parents to the first registered one.
 * A container view that is no longer referenced elsewhere can drop out of the map without an
 * explicit removal. Each access to the map synchronizes on it, since WeakHashMap is not
 * thread-safe.
 */
package com.sankuai.meituan.navigation;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewParent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Finds the navigation controller of a page: the one set on the page's container view or on a
 * view above it.
 */
public class Navigation {

    private static final Map<View, NavigationController> CONTROLLERS = new WeakHashMap<>();

    /**
     * Registering again for the same view replaces the earlier controller. A null controller makes
     * that view count as unset, so the lookup keeps climbing past it.
     */
    public static void setController(@NonNull View container, NavigationController controller) {
        synchronized (CONTROLLERS) {
            CONTROLLERS.put(container, controller);
        }
    }

    @NonNull
    public static NavigationController findNavController(@NonNull Activity activity, @IdRes int viewId) {
        // An id that the activity's views lack is reported here, before any walk.
        View view = activity.findViewById(viewId);
        if (view == null) {
            throw new IllegalArgumentException("activity " + activity + " has no view " + viewId);
        }
        return findController(view);
    }

    @NonNull
    public static NavigationController findNavController(@NonNull View view) {
        return findController(view);
    }

    /**
     * Throws when neither the view nor a view above it has a controller.
     */
    @NonNull
    public static NavigationController findController(@NonNull View view) {
        synchronized (CONTROLLERS) {
            View current = view;
            while (current != null) {
                NavigationController controller = CONTROLLERS.get(current);
                if (controller != null) {
                    return controller;
                }
                ViewParent parent = current.getParent();
                // The walk ends when the parent is not a View, such as at the view root or on a
                // detached view whose parent is null.
                current = parent instanceof View ? (View) parent : null;
            }
        }
        throw new IllegalStateException("view " + view + " does not have a NavigationController set");
    }
}
