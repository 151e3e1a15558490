// Stands in for the React Native fork's record of a script bundle loaded into an instance (shrunk name
// com.facebook.react.bridge.p; the served 0.20.1 keeps no such list): getName() is the bundle's name.
package com.facebook.react.bridge;

public abstract class LoadedJSBundle {

    public abstract String getName();
}
