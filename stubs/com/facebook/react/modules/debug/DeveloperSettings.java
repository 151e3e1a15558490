// Stands in for React Native 0.20.1's DeveloperSettings with the React Native fork's shrunk
// getters that mrn's dev panel reads: i() remote JS debugging (0.20.1 keeps no such setting, so
// off), b() the performance monitor (0.20.1's FPS display), g() the element inspector. The other
// members are 0.20.1's.
package com.facebook.react.modules.debug;

public interface DeveloperSettings {

    boolean isFpsDebugEnabled();

    boolean isAnimationFpsDebugEnabled();

    boolean isJSDevModeEnabled();

    boolean isElementInspectorEnabled();

    default boolean i() {
        return false;
    }

    default boolean b() {
        return isFpsDebugEnabled();
    }

    default boolean g() {
        return isElementInspectorEnabled();
    }
}
