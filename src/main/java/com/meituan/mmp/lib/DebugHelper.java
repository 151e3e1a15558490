package com.meituan.mmp.lib;

/**
 * Debug switches of the mini-program container. The debug switch receiver and the debug screen
 * set them; they hold for the running process.
 */
public class DebugHelper {
    /** Whether the container runs in debug mode. */
    public static volatile boolean mmpDebug = false;
    /** Whether engines are preloaded while debugging; on unless a sender turns it off. */
    public static volatile boolean debugEnablePreload = true;
    /** The widget that the widget debug screen opens when it is given no url. */
    public static volatile String widgetDefaultUrl = "rideapp://rides.example/mmp?appId=YOUR_MMP_APP_ID";
}
