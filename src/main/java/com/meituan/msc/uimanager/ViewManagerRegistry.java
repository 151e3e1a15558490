package com.meituan.msc.uimanager;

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
}
