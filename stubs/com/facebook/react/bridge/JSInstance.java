// Stands in for the React Native fork's script instance type, which its catalyst instance is:
// getMemoryUsage is the script heap's size in bytes. The served 0.20.1 runtime tells no heap size,
// so its catalyst instance answers 0.
package com.facebook.react.bridge;

public interface JSInstance {

    default long getMemoryUsage() {
        return 0;
    }
}
