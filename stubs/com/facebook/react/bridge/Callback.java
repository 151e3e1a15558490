// Stands in for the React Native bridge callback (com.facebook.react:react-native), not served by the registry.
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
