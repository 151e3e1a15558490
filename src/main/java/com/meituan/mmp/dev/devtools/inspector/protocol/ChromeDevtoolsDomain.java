package com.meituan.mmp.dev.devtools.inspector.protocol;

/**
 * Marker for a DevTools protocol domain; methods marked with ChromeDevtoolsMethod handle its
 * calls.
 */
public interface ChromeDevtoolsDomain {
    // Subclass can define public methods with @ChromeDevtoolsMethod for protocol method dispatch.
}
