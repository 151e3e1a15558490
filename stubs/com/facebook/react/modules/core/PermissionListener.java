// Stands in for React Native's PermissionListener (the listener of a permission request), which the
// served 0.20.1 lacks; the app names it only as a parameter type.
package com.facebook.react.modules.core;

public interface PermissionListener {
}
