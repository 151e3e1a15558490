/*
 * Gives the running process's name, read from /proc/self/cmdline on the first call and cached in a
 * synchronized static field.
 */
package com.android.meituan.multiprocess;

import java.io.FileInputStream;

/**
 * The name of the running process, read once from /proc/self/cmdline.
 */
public class ProcessInfo {

    private static String currentProcessName;

    public static synchronized String getCurrentProcessName() {
        if (currentProcessName == null) {
            try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
                // Only one read of up to 256 bytes is made, and the name runs to the first 0 byte,
                // so later arguments are dropped and a longer name is cut.
                byte[] buffer = new byte[256];
                int length = in.read(buffer);
                int end = 0;
                while (end < length && buffer[end] != 0) {
                    end++;
                }
                currentProcessName = new String(buffer, 0, end);
            } catch (Exception e) {
                currentProcessName = "";
            }
        }
        return currentProcessName;
    }
}
