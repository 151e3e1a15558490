// Stands in for React Native 0.20.1's UIImplementationProvider: it makes the fork's
// UIImplementation (ForkUIImplementation), which UIManagerModule hands out.
package com.facebook.react.uimanager;

import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class UIImplementationProvider {
    public UIImplementation createUIImplementation(ReactApplicationContext reactApplicationContext,
            List<ViewManager> viewManagers) {
        return new ForkUIImplementation(reactApplicationContext, viewManagers);
    }
}
