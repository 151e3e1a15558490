package com.sankuai.ehcore.debug;

/**
 * The enhanced web view's debug switch (its logs and debug tools).
 */
public class DebugManager {

    private static final DebugManager INSTANCE = new DebugManager();

    private volatile boolean debugMode;

    public static DebugManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }
}
