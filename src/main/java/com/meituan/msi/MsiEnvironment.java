package com.meituan.msi;

/**
 * What msi knows of the app it runs in.
 */
public class MsiEnvironment {

    /** Set by the host for its debug builds. */
    public static volatile boolean debug;

    public static boolean isDebug() {
        return debug;
    }
}
