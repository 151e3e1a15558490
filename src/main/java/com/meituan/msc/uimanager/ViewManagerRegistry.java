package com.meituan.msc.uimanager;

import android.support.annotation.Nullable;

import com.meituan.msc.jse.bridge.Arguments;
import com.meituan.msc.jse.bridge.WritableMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The page's view managers by the names that the script uses for its components.
 */
public class ViewManagerRegistry {

    private final Map<String, ViewManager2> viewManagers = new HashMap<>();

    public ViewManagerRegistry(List<? extends ViewManager2> viewManagerList) {
        for (ViewManager2 viewManager : viewManagerList) {
            viewManagers.put(viewManager.getName(), viewManager);
        }
    }

    /**
     * @throws IllegalArgumentException when no manager has that name
     */
    public ViewManager2 getViewManager(String className) {
        ViewManager2 viewManager = viewManagers.get(className);
        if (viewManager == null) {
            throw new IllegalArgumentException("No ViewManager defined for class " + className);
        }
        return viewManager;
    }

    /**
     * A manager's constants for the script: none, as no manager exports any (see
     * ConstantsProvider); null for a name no manager has.
     */
    @Nullable
    public WritableMap getConstants(@Nullable String className) {
        return viewManagers.containsKey(className) ? Arguments.createMap() : null;
    }

    /**
     * The event types by id, each a map with its registration name: none, as no manager exports
     * any.
     */
    public Map<String, Object> getEventTypes() {
        return new HashMap<>();
    }
}
