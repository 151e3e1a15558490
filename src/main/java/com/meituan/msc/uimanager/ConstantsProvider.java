package com.meituan.msc.uimanager;

import java.util.HashMap;
import java.util.Map;

/**
 * The UI manager's constants for the script: the default ones and, by name, each view manager's
 * own. No view manager of this renderer exports constants or event types (ViewManager2 has none),
 * so each name maps to an empty map.
 */
public class ConstantsProvider {

    public static Map<String, Object> buildDefaultConstants() {
        Map<String, Object> constants = new HashMap<>();
        constants.put("customBubblingEventTypes", new HashMap<String, Object>());
        constants.put("customDirectEventTypes", new HashMap<String, Object>());
        return constants;
    }

    public static Map<String, Object> buildConstants(UIManagerModule.ViewManagerResolver resolver) {
        Map<String, Object> constants = buildDefaultConstants();
        for (String name : resolver.getViewManagerNames()) {
            constants.put(name, new HashMap<String, Object>());
        }
        return constants;
    }
}
