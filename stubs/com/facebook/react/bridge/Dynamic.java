// Stands in for React Native's Dynamic (later than the served 0.20.1): a prop value of any type, as
// mrn's box view manager takes it; only the members the callers use.
package com.facebook.react.bridge;

public interface Dynamic {

    ReadableType getType();

    double asDouble();
}
