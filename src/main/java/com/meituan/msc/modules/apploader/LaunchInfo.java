package com.meituan.msc.modules.apploader;

/**
 * An engine's module with what its app's launch read: the launch's Horn config (a JSON object whose
 * switches, such as the renderer's "enableBlinkWhiteList", the page code reads). Null until a launch
 * sets it.
 */
public class LaunchInfo {
    public volatile Object hornConfig;

    public Object hornConfig() {
        return hornConfig;
    }
}
