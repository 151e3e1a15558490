package com.meituan.msc.blink;

/**
 * Stand-in for the JNI bridge that loads the native blink layout library, which is not in this
 * build: nothing is loaded; the switch the library was started with is kept.
 */
public class BlinkBridge {

    public static volatile boolean initialized;
    public static volatile boolean enabled;

    /**
     * Starts the layout library once, with the render config's blink switch.
     */
    public static synchronized void init(boolean enableBlink) {
        if (initialized) {
            return;
        }
        enabled = enableBlink;
        initialized = true;
    }
}
