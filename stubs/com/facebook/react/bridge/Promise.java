// Stands in for the React Native bridge promise (com.facebook.react:react-native), not served by the registry.
package com.facebook.react.bridge;

public interface Promise {
    void resolve(Object value);
}
