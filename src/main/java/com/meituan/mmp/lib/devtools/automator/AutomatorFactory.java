package com.meituan.mmp.lib.devtools.automator;

/**
 * Keeps the automation tool's manager; there is none until a debug session sets one.
 */
public class AutomatorFactory {
    public static volatile IAutomatorManager automatorManager;

    public static IAutomatorManager getAutomatorManager() {
        return automatorManager;
    }

    public static void setAutomatorManager(IAutomatorManager manager) {
        automatorManager = manager;
    }
}
