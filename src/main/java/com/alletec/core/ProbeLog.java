/*
 * Holds a process-wide text log in a static buffer, one line per message, and reports heap usage
 * in megabytes.
 */
package com.alletec.core;

public class ProbeLog {
    public static final String TAG = "Probe";
    public static boolean enabled = true;
    public static StringBuilder log = new StringBuilder();

    public static void appendLog(String message) {
        log.append(message);
        log.append("\n");
    }

    public static String getLog() {
        return log.toString();
    }

    public static float getUsedMemoryMb() {
        Runtime rt = Runtime.getRuntime();
        double mb = 1024.0;
        // The heap in use is total minus free bytes, divided by 1024 twice.
        return (float)((rt.totalMemory() - rt.freeMemory()) / mb / mb);
    }
}
